package com.talbenex.delmarandattalla.models;

/**
 * A new photo has the same fields as a gallery image (id, desc, image), so the gallery pager
 * shows it. The image is the name as received, without StaticData.IMAGE_URL in front.
 */
public class NewPhoto extends Gallery {
}
