package com.talbenex.delmarandattalla.utilities;

import com.talbenex.delmarandattalla.models.TabModel;

/**
 * The store's constants: request parameter names, action values, URL prefixes and intent keys.
 */
public class StaticData {

	public static final String ACTION = "action";
	public static final String STORE_ID = "stid";
	/** The store id sent as STORE_ID. */
	public static final String StOR_NUMBER = "25";
	public static final String KEY_VALUE = "appkey25";

	/** Relative image names are appended to this as they are. */
	public static final String IMAGE_URL = "http://services.shopfront.example/images/";
	/** A video thumbnail is VIDEO_IMAGE_URL + YouTube id + VIDEO_IMAGE_URL_END. */
	public static final String VIDEO_IMAGE_URL = "http://img.youtube.com/vi/";
	public static final String VIDEO_IMAGE_URL_END = "/0.jpg";

	/** The device registration action, also the name of the preferences that remember it. */
	public static final String REGISTER_ACTION = "regdevice";
	public static final String REG_DEVICE_KEY = "devkey";
	public static final String REG_DEVICE_TYPE = "devtype";
	public static final String REG_DEVICE_OS = "devos";
	public static final String REG_DEVICE_NAME = "devname";
	public static final String REG_DEVICE_LANG = "devlang";

	public static final String WHATES_NEW_ACTION = "whatsnew";
	public static final String ACTION_STORE_forShare = "storeshare";

	/** JSON keys: the kind of a what's-new item, and the store's id, name and store link. */
	public static final String TYPE = "type";
	public static final String STOREID = "id";
	public static final String STORE_NAME_P = "name";
	public static final String sTORE_PALY = "play";

	/** Intent extra keys. */
	public static final String FLAG = "flag";
	public static final String IMAGEZOOM = "imagezoom";
	public static final String PRO_TYPE = "pro_type";
	public static final String pref_TIP_VOICE_SEARCH = "tip_voice_search";

	public static final String DATABASE_NAME = "reminders.db";

	/** Push notification application id and client key. */
	public static final String NOTIF_APP_ID = "store25-app";
	public static final String NOTIF_CLIENT_ID = "store25-client";

	/** Share links; the item's id is appended. */
	public static final String SHARE_LINK_PRO = "http://shop.example/share/product/";
	public static final String SHARE_LINK_OFFERS = "http://shop.example/share/offer/";
	public static final String SHARE_LINK_SERVICE = "http://shop.example/share/service/";
	public static final String SHARE_LINK_NEWS = "http://shop.example/share/news/";
	public static final String SHARE_LINK_TIMELINE = "http://shop.example/share/post/";
	public static final String SHARE_LINK_PRVPOST = "http://shop.example/share/privatepost/";
	public static final String SHARE_LINK_PHOTOALBUM = "http://shop.example/share/photo/";

	/** The tab MainActivity shows now; null until the first switch. */
	public static TabModel currentTab;
}
