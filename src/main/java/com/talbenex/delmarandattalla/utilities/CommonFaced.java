/*
 * Turns JSON text from the server into the app's model objects, with one method per response
 * shape. Each method reads fixed keys with the strict org.json getters and prefixes relative image
 * paths with StaticData.IMAGE_URL. Every method catches JSONException itself and prints the trace,
 * so callers never see a parse failure; depending on the method they get instead an empty or
 * truncated list, null, or a partly filled model. An element is added to its list only after all
 * its keys are read, so the first bad element ends the loop, and neither it nor any later element
 * is returned. The static parsers keep no state, while many instance methods overwrite the shared
 * jsonArray field; no method calls another, so they can be called in any order.
 */
package com.talbenex.delmarandattalla.utilities;

import android.util.Log;

import com.talbenex.delmarandattalla.models.AboutUs;
import com.talbenex.delmarandattalla.models.Albumes;
import com.talbenex.delmarandattalla.models.Avaliable;
import com.talbenex.delmarandattalla.models.Branches;
import com.talbenex.delmarandattalla.models.Brand;
import com.talbenex.delmarandattalla.models.Category;
import com.talbenex.delmarandattalla.models.ContectUs;
import com.talbenex.delmarandattalla.models.EventObject;
import com.talbenex.delmarandattalla.models.Exhibition;
import com.talbenex.delmarandattalla.models.FormBuilder;
import com.talbenex.delmarandattalla.models.Gallery;
import com.talbenex.delmarandattalla.models.Images;
import com.talbenex.delmarandattalla.models.NewPhoto;
import com.talbenex.delmarandattalla.models.News;
import com.talbenex.delmarandattalla.models.Notifications;
import com.talbenex.delmarandattalla.models.Offers;
import com.talbenex.delmarandattalla.models.Partners;
import com.talbenex.delmarandattalla.models.Phone;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.models.Services;
import com.talbenex.delmarandattalla.models.Slider;
import com.talbenex.delmarandattalla.models.StaffObject;
import com.talbenex.delmarandattalla.models.Store;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.models.TimelineObject;
import com.talbenex.delmarandattalla.models.VideoIObject;
import com.talbenex.delmarandattalla.models.WhatsNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON responses into model objects.
 */
public class CommonFaced {

    /**
     * Holds the array most recently parsed by whichever instance method last assigned it. Each
     * such method replaces it at the start of its work and reads it only within that call, so its
     * value after a call reflects just that call's input.
     */
    JSONArray jsonArray;

    /**
     * Builds summary EventObjects from a JSON array of events, reading the short description and
     * short image keys through the EventObject key constants. Returns null when the text is not a
     * valid array. If one element lacks a key or has a wrong type, the list holds only the
     * elements before it.
     */
    public static List<EventObject> parseEvents(String jsonText) {
        // Starts as null rather than an empty list, so a caller must check for null; the list
        // exists only once the array text itself has parsed.
        List<EventObject> listObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            // Created only after new JSONArray succeeded, which is what separates the null result
            // (bad text) from an empty list (a valid but empty array such as "[]").
            listObjects = new ArrayList<EventObject>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                EventObject eventObject = new EventObject();

                eventObject.setId(js.getInt(EventObject.ID_PRAM));
                eventObject.setTitle(js.getString(EventObject.TITLE_PRAM));
                eventObject.setDescriotion(js.getString(EventObject.SDESC_PRAM));
                // The server sends a relative path that is joined to the image base by plain
                // concatenation, so a value of "a.jpg" becomes IMAGE_URL + "a.jpg"; no separator
                // is added or removed.
                eventObject.setImage(StaticData.IMAGE_URL
                        + js.getString(EventObject.SIMAGE_PRAM));
                eventObject.setDate(js.getString(EventObject.DATE_PRAM));
                eventObject.setFrom(js.getString(EventObject.FROM_PRAM));
                eventObject.setTo(js.getString(EventObject.TO_PRAM));
                eventObject.setStatus(js.getString(EventObject.STATUS_PRAM));
                listObjects.add(eventObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listObjects;
    }

    /**
     * Maps a JSON array of timeline entries to TimelineObjects, including video and kind. It
     * follows the same null and truncation rules as parseEvents: null for unparsable text, and a
     * prefix of the elements when a later one is malformed.
     */
    public static ArrayList<TimelineObject> parseTimeline(String jsonText) {
        ArrayList<TimelineObject> listObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            listObjects = new ArrayList<TimelineObject>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                TimelineObject object = new TimelineObject();

                object.setId(js.getInt(TimelineObject.ID_PRAM));
                object.setDate(js.getString(TimelineObject.DATE_PRAM));
                object.setTitle(js.getString(TimelineObject.TITLE_PRAM));
                object.setDesc(js.getString(TimelineObject.DESC_PRAM));
                // The video value is stored exactly as sent, unlike the image, which gets the base
                // prefix.
                object.setVideo(js.getString(TimelineObject.VIDEO_PRAM));
                object.setImage(StaticData.IMAGE_URL
                        + js.getString(TimelineObject.IMAGE_PRAM));
                // The kind key must hold an integer (or a value org.json can coerce to one); a
                // non-numeric value throws and ends the loop here.
                object.setKind(js.getInt(TimelineObject.KIND_PRAM));

                listObjects.add(object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listObjects;
    }

    /**
     * Reads the same keys as parseTimeline except the video key, so video stays at the model's
     * default on every returned object. It has the same null-on-bad-text and
     * truncate-on-bad-element behaviour.
     */
    public static ArrayList<TimelineObject> parsePrivatePosts(String jsonText) {
        ArrayList<TimelineObject> listObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            listObjects = new ArrayList<TimelineObject>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                TimelineObject object = new TimelineObject();

                object.setId(js.getInt(TimelineObject.ID_PRAM));
                object.setDate(js.getString(TimelineObject.DATE_PRAM));
                object.setTitle(js.getString(TimelineObject.TITLE_PRAM));
                object.setDesc(js.getString(TimelineObject.DESC_PRAM));
                object.setImage(StaticData.IMAGE_URL
                        + js.getString(TimelineObject.IMAGE_PRAM));
                object.setKind(js.getInt(TimelineObject.KIND_PRAM));
                listObjects.add(object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listObjects;
    }

    /**
     * Parses a category array into Category models with id, title, desc and a prefixed image. The
     * result is never null: bad text gives an empty list, and a malformed element cuts the list at
     * that element.
     */
    public ArrayList<Category> getAllCategories(String jsonText) {
        ArrayList<Category> categories;
        // Created before the try so that every exit path returns a list object, even when parsing
        // fails at once.
        categories = new ArrayList<>();

        try {
            // Overwrites the shared jsonArray field, replacing whatever an earlier call on this
            // instance left there.
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Category category = new Category();
                // Ids are read as long here, while some other parsers in this class read ids with
                // getInt; the Category setter takes the long value directly.
                category.setId(js.getLong("id"));
                category.setTitle(js.getString("title"));
                category.setDesc(js.getString("desc"));
                category.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * @param jsonText
     * @return array of models
     */
    public ArrayList<Category> getCategories(String jsonText) {
        // Reads exactly the same keys as getAllCategories and has the same empty-list and
        // truncation behaviour; both methods exist side by side and return identical results for
        // identical input.
        ArrayList<Category> categories;
        categories = new ArrayList<>();

        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Category category = new Category();
                category.setId(js.getLong("id"));
                category.setTitle(js.getString("title"));
                category.setDesc(js.getString("desc"));
                category.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * @param jsonText gets exhibation Tree
     */
    public List<Exhibition> getExhibTree(String jsonText) {
        // Builds the exhibition list for the tree view from the short-form keys, so description
        // and image come from sdesc and simage rather than desc and image.
        List<Exhibition> exhib;
        exhib = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Exhibition exhibition = new Exhibition();
                exhibition.setId(js.getLong("id"));
                exhibition.setTitle(js.getString("title"));
                // The short-description key is used here; getAllExhibations reads desc and
                // getExhibDetail reads fdesc into the same setter, so the JSON a caller passes
                // must match the method it picks.
                exhibition.setDesc(js.getString("sdesc"));
                exhibition.setImage(StaticData.IMAGE_URL
                        + js.getString("simage"));
                exhib.add(exhibition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exhib;
    }

    /**
     * @param jsonText
     * @return exhibition list
     */
    public ArrayList<Exhibition> getAllExhibations(String jsonText) {
        // Same shape as getExhibTree but reads the plain desc and image keys. It returns an empty
        // list for unparsable text and a truncated list when an element is malformed.
        ArrayList<Exhibition> exhibList;
        exhibList = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Exhibition exhibition = new Exhibition();
                exhibition.setId(js.getLong("id"));
                exhibition.setTitle(js.getString("title"));
                exhibition.setDesc(js.getString("desc"));
                exhibition.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                exhibList.add(exhibition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exhibList;
    }

    /**
     * Reads full-form exhibition data (fdesc and fimage) into Exhibition models. It still returns
     * a list, so a single detail record arrives as a one-element list.
     */
    public List<Exhibition> getExhibDetail(String jsonText) {
        List<Exhibition> exhibList;
        exhibList = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Exhibition exhibition = new Exhibition();
                exhibition.setId(js.getLong("id"));
                exhibition.setTitle(js.getString("title"));
                exhibition.setDesc(js.getString("fdesc"));
                // The full image key is prefixed exactly as the short image is elsewhere: "b.png"
                // becomes IMAGE_URL + "b.png".
                exhibition.setImage(StaticData.IMAGE_URL
                        + js.getString("fimage"));
                exhibList.add(exhibition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exhibList;
    }

    /**
     * Reads only id and image for each element, so title and description stay at the Exhibition
     * defaults on every returned item.
     */
    public List<Exhibition> getExhibImages(String jsonText) {
        List<Exhibition> exhibList;
        exhibList = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Exhibition exhibition = new Exhibition();
                exhibition.setId(js.getLong("id"));
                exhibition.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                exhibList.add(exhibition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exhibList;
    }

    /**
     * Maps slider entries to Slider models with an integer id, prefixed image and description. An
     * empty array yields an empty list, as does unparsable text.
     */
    public List<Slider> getSlider(String jsonText) {

        List<Slider> sliders;
        sliders = new ArrayList<>();

        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Slider slider = new Slider();
                // getInt accepts a JSON number that fits an int; a non-numeric string here throws
                // and the list ends before this element.
                slider.setId(js.getInt("id"));
                slider.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                slider.setDesc(js.getString("desc"));
                sliders.add(slider);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sliders;
    }

    /**
     * Builds Albumes models from id, title, desc and image; the description is passed to
     * setDescrition as spelled on the model.
     */
    public List<Albumes> getAlbums(String jsonText) {

        List<Albumes> albumes;
        albumes = new ArrayList<>();

        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Albumes albume = new Albumes();
                albume.setId(js.getInt("id"));
                albume.setTitle(js.getString("title"));
                albume.setDescrition(js.getString("desc"));
                albume.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                albumes.add(albume);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return albumes;
    }

    /**
     * Collects Images models holding only an id and a prefixed image path, in the same order as
     * the array.
     */
    public ArrayList<Images> getImages(String jsonText) {

        ArrayList<Images> images;
        images = new ArrayList<>();

        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Images image = new Images();
                image.setId(js.getInt("id"));
                image.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                images.add(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * @param jsonText gets all products
     */
    public ArrayList<Products> getAllProducts(String jsonText) {
        // Reads the basic product list: id, title, desc, prefixed image, and both prices as
        // strings. It does not read xprice or wish, so those stay at the Products defaults.
        ArrayList<Products> products;
        products = new ArrayList<>();

        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Products product = new Products();
                product.setPorId(js.getLong("id"));
                product.setTitle(js.getString("title"));
                product.setDesc(js.getString("desc"));
                product.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                // Prices are kept as strings, so any formatting the server puts in them (such as
                // "12.50") passes through unchanged; only xprice, read elsewhere, is numeric.
                product.setPrice(js.getString("price"));
                product.setOldPrice(js.getString("oldprice"));
                products.add(product);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * @param jsonText
     * @return array of products
     */
    public ArrayList<Products> getProducts(String jsonText) {
        // Reads the fuller product listing that also carries xprice and wish. Every element must
        // have all nine keys, or the list stops before that element.
        ArrayList<Products> products;
        products = new ArrayList<>();

        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Products product = new Products();
                // xprice is read as a double first in this method, so an element missing it fails
                // before any other field is looked at; the element is dropped either way.
                product.setXprice(js.getDouble("xprice"));
                product.setPorId(js.getLong("id"));
                product.setTitle(js.getString("title"));
                product.setDesc(js.getString("desc"));
                product.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                product.setPrice(js.getString("price"));
                // wish must be a JSON boolean or a string org.json accepts as one
                // ("true"/"false"); anything else ends the loop here.
                product.setWish(js.getBoolean("wish"));
                product.setOldPrice(js.getString("oldprice"));
                products.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * @param jsonArray
     * @return array of Products
     */
    public ArrayList<Products> getWishProducts(JSONArray jsonArray) {
        // Takes an already parsed array instead of text, so no parse step can fail; only a
        // malformed element or a missing key throws, which truncates the list. The parameter
        // shadows the jsonArray field, so the field is left untouched. It reads neither oldprice
        // nor wish.
        ArrayList<Products> products;
        products = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Products product = new Products();
                product.setPorId(js.getLong("id"));
                product.setTitle(js.getString("title"));
                product.setDesc(js.getString("desc"));
                product.setXprice(js.getDouble("xprice"));
                product.setImage(StaticData.IMAGE_URL + js.getString("image"));
                product.setPrice(js.getString("price"));
                products.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * @param jsonText
     * @return product models
     */
    public Products findProductDetails(String jsonText) {
        Products product;
        // A fresh Products is created before parsing and returned even on failure, so callers
        // always get an object; fields read before a failing key are set and the rest keep their
        // defaults.
        product = new Products();
        try {
            // The detail response is a single JSON object, not an array; passing array text throws
            // at once and returns an empty Products.
            JSONObject js = new JSONObject(jsonText);
            product.setPorId(js.getLong("id"));
            product.setTitle(js.getString("title"));
            product.setDesc(js.getString("desc"));
            product.setFullDesc(js.getString("fullDesc"));
            // The detail view uses the fullImage key rather than image, prefixed the same way.
            product.setImage(StaticData.IMAGE_URL + js.getString("fullImage"));
            product.setPrice(js.getString("price"));
            product.setOldPrice(js.getString("oldprice"));
            // wish is read last, so a response without it still yields a product with every other
            // field set, apart from the wish flag.
            product.setWish(js.getBoolean("wish"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return product;
    }

    /**
     * @param jsonText
     * @return store models
     */
    public Store findStore(String jsonText) {
        Store store;
        // Always returns a Store object; id and name come from keys defined in StaticData, and a
        // missing name leaves only the id set.
        store = new Store();
        try {
            JSONObject js = new JSONObject(jsonText);
            store.setId(js.getLong(StaticData.STOREID));
            store.setName(js.getString(StaticData.STORE_NAME_P));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * @param jsonText
     * @return array of Services
     */
    public ArrayList<Services> getAllServices(String jsonText) {
        // Parses a service array into Services models with id, title, desc and prefixed image; bad
        // text gives an empty list.
        ArrayList<Services> services;
        services = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Services service = new Services();
                service.setId(js.getLong("id"));
                service.setTitle(js.getString("title"));
                service.setDesc(js.getString("desc"));
                service.setImage(StaticData.IMAGE_URL + js.getString("image"));
                services.add(service);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return services;
    }

    /**
     * @param jsonText
     * @return array of Services
     */
    public List<Services> getServices(String jsonText) {
        // Same keys and failure behaviour as getAllServices, but declared to return List rather
        // than ArrayList.
        List<Services> services;
        services = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Services service = new Services();
                service.setId(js.getLong("id"));
                service.setTitle(js.getString("title"));
                service.setDesc(js.getString("desc"));
                service.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                services.add(service);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return services;
    }

    /**
     * @param jsonText
     * @return service models
     */
    public Services findServiceDetails(String jsonText) {
        Services service;
        // Returns a Services object that is always non-null; a failure partway leaves earlier
        // fields set.
        service = new Services();
        try {
            JSONObject js = new JSONObject(jsonText);
            service.setId(js.getLong("id"));
            service.setTitle(js.getString("title"));
            service.setDesc(js.getString("desc"));
            service.setFullDesc(js.getString("fullDesc"));
            // Unlike the product and offer detail parsers, the service detail reads its picture
            // from image, not fullImage.
            service.setImage(StaticData.IMAGE_URL + js.getString("image"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return service;
    }

    /**
     * @param jsonText
     * @return array of offers models
     */
    public ArrayList<Offers> getAllOffers(String jsonText) {
        // Reads offers with id, title, desc, prefixed image and both prices as strings; an element
        // missing oldprice is dropped along with every element after it.
        ArrayList<Offers> offers;
        offers = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Offers offer = new Offers();
                offer.setId(js.getLong("id"));
                offer.setTitle(js.getString("title"));
                offer.setDesc(js.getString("desc"));
                offer.setImage(StaticData.IMAGE_URL + js.getString("image"));
                offer.setPrice(js.getString("price"));
                offer.setOldPrice(js.getString("oldprice"));
                offers.add(offer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offers;
    }

    /**
     * Turns form field definitions into FormBuilder models with id, label, key and an integer
     * input type; the order of the array is kept, so fields appear in the order the server lists
     * them.
     */
    public ArrayList<FormBuilder> getFBuilders(String jsonText) {
        ArrayList<FormBuilder> fbs;
        fbs = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                FormBuilder fb = new FormBuilder();
                fb.setId(js.getLong("id"));
                fb.setLabel(js.getString("label"));
                fb.setKey(js.getString("key"));
                // The JSON key is type, stored through setInputType; it must be an integer or the
                // element and everything after it are lost.
                fb.setInputType(js.getInt("type"));
                fbs.add(fb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fbs;
    }

    /**
     * @param jsonText
     * @return array of offer models
     */
    public ArrayList<Offers> getOffers(String jsonText) {
        // Reads the same keys as getAllOffers and returns the same result for the same text.
        ArrayList<Offers> offers;
        offers = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Offers offer = new Offers();
                offer.setId(js.getLong("id"));
                offer.setTitle(js.getString("title"));
                offer.setDesc(js.getString("desc"));
                offer.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                offer.setPrice(js.getString("price"));
                offer.setOldPrice(js.getString("oldprice"));
                offers.add(offer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offers;
    }

    /**
     * @param jsonText
     * @return offeres models
     */
    public Offers findOfferDetails(String jsonText) {
        Offers offer;
        // Always returned, filled in order from id down to oldprice; a missing fullDesc, for
        // example, leaves id, title and desc set and the remaining fields at their defaults.
        offer = new Offers();

        try {
            JSONObject js = new JSONObject(jsonText);
            offer.setId(js.getLong("id"));
            offer.setTitle(js.getString("title"));
            offer.setDesc(js.getString("desc"));
            offer.setFullDesc(js.getString("fullDesc"));
            // Offer details take their image from fullImage, matching findProductDetails.
            offer.setImage(StaticData.IMAGE_URL + js.getString("fullImage"));
            offer.setPrice(js.getString("price"));
            offer.setOldPrice(js.getString("oldprice"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offer;
    }

    /**
     * @param jsonText
     * @return array of Partners models
     */
    public ArrayList<Partners> getAllPartners(String jsonText) {
        // Builds Partners models from name, link and logo; the logo is a relative path and gets
        // the image base prefix.
        ArrayList<Partners> partners;
        partners = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Partners partner = new Partners();
                partner.setId(js.getLong("id"));
                partner.setName(js.getString("name"));
                // The link is stored as sent, with no prefix, so the server must supply it in
                // whatever complete form the caller needs.
                partner.setLink(js.getString("link"));
                partner.setLogo(StaticData.IMAGE_URL + js.getString("logo"));
                partners.add(partner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return partners;
    }

    /**
     * @param jsonText
     * @return array of Partners models
     */
    public ArrayList<Partners> getPartners(String jsonText) {
        // Identical in keys and behaviour to getAllPartners.
        ArrayList<Partners> partners;
        partners = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Partners partner = new Partners();
                partner.setId(js.getLong("id"));
                partner.setName(js.getString("name"));
                partner.setLink(js.getString("link"));
                partner.setLogo(StaticData.IMAGE_URL
                        + js.getString("logo"));
                partners.add(partner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return partners;
    }

    /**
     * @param jsonText
     * @return array of brand models
     */
    public ArrayList<Brand> getAllBrands(String jsonText) {
        // Reads brands with the same key layout as partners (id, name, link, logo) into Brand
        // models, prefixing only the logo.
        ArrayList<Brand> brands;
        brands = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Brand brand = new Brand();
                brand.setId(js.getLong("id"));
                brand.setName(js.getString("name"));
                brand.setLink(js.getString("link"));
                brand.setLogo(StaticData.IMAGE_URL + js.getString("logo"));
                brands.add(brand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brands;
    }

    /**
     * @param jsonText
     * @return array of Branches models
     */
    public ArrayList<Branches> getAllBranches(String jsonText) {
        // Maps branch records to Branches with contact details, coordinates and opening hours; all
        // eight keys are required for each element.
        ArrayList<Branches> branches;
        branches = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Branches branche = new Branches();
                branche.setId(js.getLong("id"));
                branche.setName(js.getString("name"));
                branche.setAddress(js.getString("address"));
                branche.setPhone(js.getString("phone"));
                branche.setFax(js.getString("fax"));
                // Coordinates are read as doubles from lat and lang; lang is passed to setLang, so
                // the longitude key on this endpoint is spelled that way.
                branche.setLat(js.getDouble("lat"));
                branche.setLang(js.getDouble("lang"));
                // Opening hours are read from ophours as a string and kept unparsed.
                branche.setOpHrs(js.getString("ophours"));
                branches.add(branche);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return branches;
    }

    /**
     * @param jsonText
     * @return array of News models
     */
    public ArrayList<News> getAllNews(String jsonText) {
        // Reads news items, including a date string, into News models in array order; bad text
        // returns an empty list.
        ArrayList<News> news;
        news = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                News ne = new News();
                ne.setId(js.getLong("id"));
                ne.setTitle(js.getString("title"));
                ne.setDesc(js.getString("desc"));
                ne.setDate(js.getString("date"));
                ne.setImage(StaticData.IMAGE_URL + js.getString("image"));
                news.add(ne);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

    /**
     * @param jsonText
     * @return news models
     */
    public News findNewsDetails(String jsonText) {
        News news;
        // The returned News is never null; on failure it holds whatever fields were read before
        // the missing key.
        news = new News();

        try {
            JSONObject js = new JSONObject(jsonText);
            news.setId(js.getLong("id"));
            news.setTitle(js.getString("title"));
            // The full description is stored through setDesc, so a detail News carries its long
            // text in the same field a list item uses for its short text, and no date is read.
            news.setDesc(js.getString("fullDesc"));
            news.setImage(StaticData.IMAGE_URL + js.getString("fullImage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

    /**
     * @param jsonText
     * @return array of images models
     */
    public ArrayList<Gallery> getAllImages(String jsonText) {
        // Builds Gallery models from id, desc and a prefixed image, one per array element.
        ArrayList<Gallery> images;
        images = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Gallery image = new Gallery();
                image.setId(js.getLong("id"));
                image.setDesc(js.getString("desc"));
                image.setImage(StaticData.IMAGE_URL + js.getString("image"));
                images.add(image);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * @param jsonText
     * @return array of new what's models
     */
    public ArrayList<WhatsNew> getWhatsNewData(String jsonText) {
        // Builds a mixed list in which each element becomes either a Products or a Services,
        // chosen by its type value; both are added to a WhatsNew list, so they share that type. A
        // failure on any element stops the loop and keeps only earlier items.
        ArrayList<WhatsNew> whatsNews;
        whatsNews = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                // The type key comes from StaticData.TYPE, and the comparison is exact and
                // case-sensitive: "pro" makes a product, while any other string, including "Pro",
                // makes a service.
                if (js.getString(StaticData.TYPE).equals("pro")) {
                    Products product = new Products();
                    product.setPorId(js.getLong("id"));
                    product.setTitle(js.getString("title"));
                    product.setDesc(js.getString("desc"));
                    product.setImage(StaticData.IMAGE_URL
                            + js.getString("image"));
                    product.setPrice(js.getString("price"));
                    product.setOldPrice(js.getString("oldprice"));
                    whatsNews.add(product);

                } else {
                    // Services in this list get no price fields; an element typed as a service but
                    // carrying prices has them ignored.
                    Services service = new Services();
                    service.setId(js.getLong("id"));
                    service.setTitle(js.getString("title"));
                    service.setDesc(js.getString("desc"));
                    service.setImage(StaticData.IMAGE_URL
                            + js.getString("image"));
                    whatsNews.add(service);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return whatsNews;
    }

    /**
     * @param jsonText
     * @return array of what's new models
     */
    public List<WhatsNew> getWhatsNew(String jsonText) {
        // Same branching and keys as getWhatsNewData, declared to return List; for the same text
        // both return items of the same classes in the same order.
        List<WhatsNew> whatsNews;
        whatsNews = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                if (js.getString(StaticData.TYPE).equals("pro")) {
                    Products product = new Products();
                    product.setPorId(js.getLong("id"));
                    product.setTitle(js.getString("title"));
                    product.setDesc(js.getString("desc"));
                    product.setImage(StaticData.IMAGE_URL
                            + js.getString("image"));
                    product.setPrice(js.getString("price"));
                    product.setOldPrice(js.getString("oldprice"));
                    whatsNews.add(product);
                } else {
                    Services service = new Services();
                    service.setId(js.getLong("id"));
                    service.setTitle(js.getString("title"));
                    service.setDesc(js.getString("desc"));
                    service.setImage(StaticData.IMAGE_URL
                            + js.getString("image"));
                    whatsNews.add(service);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return whatsNews;
    }

    /**
     * @param jsonText
     * @return array of notifications models
     */
    public ArrayList<Notifications> getAllNotifications(String jsonText) {
        // Reads notifications with their type, typeid, status, added date and content; typeid is a
        // long, while type and status are kept as strings.
        ArrayList<Notifications> notifications = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Notifications notification = new Notifications();
                notification.setId(js.getLong("id"));
                notification.setTitle(js.getString("title"));
                notification.setType(js.getString("type"));
                // typeid must be numeric; a notification whose typeid is missing or non-numeric is
                // dropped together with all that follow it.
                notification.setTypeId(js.getLong("typeid"));
                notification.setStatus(js.getString("status"));
                notification.setAddedDate(js.getString("addedDate"));
                notification.setContent(js.getString("content"));
                notifications.add(notification);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notifications;
    }

    /**
     * @param jsonText
     * @return aboutUs models
     */
    public AboutUs findAboutUs(String jsonText) {
        AboutUs about;
        // Always returns an AboutUs object, filled from a single JSON object; the image is
        // prefixed while the about text is stored as sent.
        about = new AboutUs();
        try {
            JSONObject js = new JSONObject(jsonText);
            about.setId(js.getLong("id"));
            about.setTitle(js.getString("title"));
            about.setAbout(js.getString("about"));
            about.setImage(StaticData.IMAGE_URL + js.getString("image"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return about;
    }

    public ContectUs findContectUs(String jsonText) {
        // Reads thirteen contact fields from one JSON object in a fixed order; since every key is
        // required, a response missing, say, twitter leaves googleplus and every later field at
        // their defaults.
        ContectUs contect;
        contect = new ContectUs();
        try {
            JSONObject js = new JSONObject(jsonText);
            contect.setId(js.getLong("id"));
            contect.setPhone(js.getString("phone"));
            contect.setMobile(js.getString("mobile"));
            contect.setFax(js.getString("fax"));
            contect.setEmail(js.getString("email"));
            contect.setWebSite(js.getString("website"));
            contect.setFacebook(js.getString("facebook"));
            contect.setTwitter(js.getString("twitter"));
            contect.setGooglePlus(js.getString("googleplus"));
            contect.setHotline(js.getString("hotline"));
            // The JSON key is spelled pinterset, matching the setter name, so the server must send
            // exactly that key.
            contect.setPinterset(js.getString("pinterset"));
            contect.setInstagram(js.getString("instagram"));
            contect.setAddress(js.getString("address"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contect;
    }

    public Phone findphone(String jsonText) {
        // Always returns a Phone object, which stays empty when the text is not an array or the
        // array is empty.
        Phone phone;
        phone = new Phone();
        try {
            // A local variable that shadows the field, so this method does not change the shared
            // jsonArray.
            JSONArray jsonArray = new JSONArray(jsonText);

            // Only the first element is used; further elements are ignored, and an empty array
            // throws here, leaving all three numbers unset.
            JSONObject js = jsonArray.getJSONObject(0);

            phone.setPhone1(js.getString("phone1"));
            phone.setPhone2(js.getString("phone2"));
            phone.setMobile(js.getString("mobile"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * @param json
     * @param ImageOne
     * @return getProductImages
     */
    public ArrayList<String> getProductImages(String json, String ImageOne) {
        // Builds an image URL list that starts with the caller's image, followed by each image in
        // the JSON array with the base prefix. Even when the JSON cannot be parsed, the result
        // holds that first image.
        ArrayList<String> images;
        images = new ArrayList<>();
        // Added as given, without the image base prefix, so the caller must pass a complete path;
        // for three JSON entries the list holds four strings, this one first.
        images.add(ImageOne);
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                // Elements after the first are prefixed, so "c.jpg" becomes IMAGE_URL + "c.jpg".
                String image = StaticData.IMAGE_URL + js.getString("image");
                images.add(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * Same as the two-argument overload without the leading image; unparsable text gives an empty
     * list.
     */
    public ArrayList<String> getProductImages(String json) {
        ArrayList<String> images;
        images = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                String image = StaticData.IMAGE_URL + js.getString("image");
                images.add(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * @param json
     * @return event details
     */
    public EventObject parseEventDetails(String json) {
        // Starts as null and is set only after the array has parsed and has a first element, so
        // callers get null for bad text or an empty array, and a partly filled object when a later
        // key is missing.
        EventObject eventObject = null;

        try {
            JSONArray array = new JSONArray(json);
            // The detail response is wrapped in an array, and only its first entry is read.
            JSONObject js = array.getJSONObject(0);

            eventObject = new EventObject();

            // The id is read with getLong here but with getInt in parseEvents; both pass it to
            // setId.
            eventObject.setId(js.getLong(EventObject.ID_PRAM));
            eventObject.setTitle(js.getString(EventObject.TITLE_PRAM));
            // Details use the full description and full image keys, where parseEvents uses the
            // short ones.
            eventObject.setDescriotion(js.getString(EventObject.FDESC_PRAM));
            eventObject.setImage(StaticData.IMAGE_URL
                    + js.getString(EventObject.FIMAGE_PRAM));
            eventObject.setDate(js.getString(EventObject.DATE_PRAM));
            eventObject.setFrom(js.getString(EventObject.FROM_PRAM));
            eventObject.setTo(js.getString(EventObject.TO_PRAM));
            eventObject.setStatus(js.getString(EventObject.STATUS_PRAM));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eventObject;
    }

    /**
     * @param jsonText share
     */
    public Store findStoreForShare(String jsonText) {
        Store store;
        // Like findStore, but also reads the store's play value for sharing; a missing play key
        // leaves id and name set.
        store = new Store();

        try {
            JSONObject js = new JSONObject(jsonText);
            store.setId(js.getLong(StaticData.STOREID));
            store.setName(js.getString(StaticData.STORE_NAME_P));
            store.setPlay(js.getString(StaticData.STORE_PLAY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * @param jsonText
     * @return videos form urls
     */

    public ArrayList<VideoIObject> getAllVideos(String jsonText) {
        // Builds VideoIObject items from id, link and yid. The list is null only if the text does
        // not parse as an array; a bad element truncates it.
        ArrayList<VideoIObject> iObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            iObjects = new ArrayList<VideoIObject>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                VideoIObject video = new VideoIObject();
                video.setId(js.getLong("id"));
                video.setLink(js.getString("link"));
                // setYoutubeId receives a composed string, VIDEO_IMAGE_URL + yid +
                // VIDEO_IMAGE_URL_END, not the raw yid, so callers reading it back get the full
                // string.
                video.setYoutubeId(StaticData.VIDEO_IMAGE_URL
                        + js.getString("yid") + StaticData.VIDEO_IMAGE_URL_END);
                iObjects.add(video);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return iObjects;
    }


    /**
     * @param jsonText
     * @return exibation images pager
     */

    public ArrayList<VideoIObject> getAllExgibImgPgr(String jsonText) {
        // Reuses VideoIObject to carry exhibition pager images, filling only the link field; the
        // same null and truncation rules as getAllVideos apply.
        ArrayList<VideoIObject> iObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            iObjects = new ArrayList<VideoIObject>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                VideoIObject video = new VideoIObject();
                // The image value goes into link without the image base prefix, unlike the other
                // parsers that read an image key.
                video.setLink(js.getString("image"));
                iObjects.add(video);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return iObjects;
    }

    /**
     * @param jsonText
     * @return stuff
     */
    public List<StaffObject> parseStuff(String jsonText) {
        // Writes the whole response to the debug log with the tag "Facaad" before parsing, so a
        // large response logs in full.
        Log.d("Facaad", jsonText);
        // Null until the array parses, so callers must handle a null result for unparsable text.
        List<StaffObject> listObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            listObjects = new ArrayList<StaffObject>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                StaffObject staffObject = new StaffObject();

                // Most keys come from StaffObject constants; mobile below is read with a literal
                // key.
                staffObject.setId(js.getInt(StaffObject.ID_PARM));
                staffObject.setName(js.getString(StaffObject.NAME_PARM));
                staffObject.setImage(StaticData.IMAGE_URL
                        + js.getString(StaffObject.IMAGE_PARM));
                staffObject.setJob(js.getString(StaffObject.JOB_PARM));
                staffObject.setLinkedin(js.getString(StaffObject.LINKEDIN_PARM));
                staffObject.setFace(js.getString(StaffObject.FACE_PARM));
                staffObject.setTwitter(js.getString(StaffObject.TWITTER_PARM));
                // mobile is read last, so a staff entry without it is dropped, along with all
                // later entries.
                staffObject.setMobile(js.getString("mobile"));
                listObjects.add(staffObject);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listObjects;
    }

    /**
     * @param jsonText pages
     */

    public ArrayList<TabModel> getPages(String jsonText) {
        // Maps the page configuration array to TabModel entries, one tab per element in array
        // order; the list is null when the text does not parse.
        ArrayList<TabModel> listObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            listObjects = new ArrayList<TabModel>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                TabModel object = new TabModel();

                // JSON key names differ from the model: num becomes the id, order the position and
                // name the tag, while enname and arname fill the two titles.
                object.setId(js.getInt("num"));
                object.setPosition(js.getInt("order"));
                object.setTag(js.getString("name"));
                object.setTitle(js.getString("enname"));
                object.setTitleAr(js.getString("arname"));
                object.setType(js.getInt("type"));
                // selected sets visibility and req sets whether login is required; both must be
                // JSON booleans or boolean strings, or the tab and every later tab are lost.
                object.setVisibility(js.getBoolean("selected"));
                object.setRequireLogin(js.getBoolean("req"));

                listObjects.add(object);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listObjects;
    }

    /**
     * @param jsonText avaliable rep in  regerons
     */

    public ArrayList<Avaliable> getAvaliableRep(String jsonText) {
        // Reads availability records into Avaliable models with an id, a wid, a name, a quantity
        // and coordinates; the list is null for unparsable text.
        ArrayList<Avaliable> listObjects = null;

        try {
            JSONArray array = new JSONArray(jsonText);
            listObjects = new ArrayList<Avaliable>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);

                Avaliable object = new Avaliable();

                object.setId(js.getInt("id"));
                object.setWid(js.getLong("wid"));
                object.setName(js.getString("wname"));
                // The quantity comes from qun as an int and is stored through setValue; the name
                // comes from wname.
                object.setValue(js.getInt("qun"));
                object.setLatitude(js.getDouble("lat"));
                // Longitude is read from the key long, and latitude from lat, both as doubles.
                object.setLongitude(js.getDouble("long"));

                listObjects.add(object);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listObjects;
    }

    /**
     * @param jsonText  search products
     * @return array of products
     */
    public ArrayList<Products> getSrchProducts(String jsonText) {
        // Search results use the same keys as getProducts except wish, so wish stays at its
        // default on every result; xprice is still required.
        ArrayList<Products> products;
        products = new ArrayList<>();
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Products product = new Products();
                product.setPorId(js.getLong("id"));
                product.setXprice(js.getDouble("xprice"));
                product.setTitle(js.getString("title"));
                product.setDesc(js.getString("desc"));
                product.setImage(StaticData.IMAGE_URL
                        + js.getString("image"));
                product.setPrice(js.getString("price"));
                product.setOldPrice(js.getString("oldprice"));
                products.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Parses an already built array with the lenient opt getters, so a missing or mistyped key
     * yields a default value instead of throwing. Only a non-object element can end the loop
     * early. The field jsonArray is shadowed and left unchanged.
     */
    public ArrayList<NewPhoto> parseNewPhotos(JSONArray jsonArray) {
        ArrayList<NewPhoto> photos;
        photos = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                NewPhoto ph = new NewPhoto();
                // The id is taken from the key od; optLong returns 0 when that key is absent or
                // not numeric.
                ph.setId(js.optLong("od"));
                ph.setDesc(js.optString("desc"));
                // The image is stored as sent, without the image base prefix that the other
                // parsers add.
                ph.setImage(js.optString("image"));
                photos.add(ph);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photos;
    }
}
