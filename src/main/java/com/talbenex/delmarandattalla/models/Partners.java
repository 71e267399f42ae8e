package com.talbenex.delmarandattalla.models;

/**
 * A partner has the same fields as a brand (id, name, link, logo), so the brand grid shows it.
 */
public class Partners extends Brand {
}
