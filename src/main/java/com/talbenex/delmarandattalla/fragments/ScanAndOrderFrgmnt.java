/*
 * Builds an order screen where the user reviews the shared App.orderData product list, optionally
 * attaches a photo from the gallery or camera, fills in contact fields and sends everything to the
 * shop server. onActivityCreated sets up the views through initialize, fills the list through
 * checkArgs, restores the saved field state and then hides the contact fields for a logged-in
 * user. Sending runs async_multipart, then getDataFromET and getOrders, then uploadImage when a
 * photo is attached, then sendOrder. Each network step runs in an AQuery callback, so the order
 * request starts only after the upload has answered. postImageFile holds the attached image across
 * these steps and across saved instance state, and orderSent resets the form and empties the
 * shared list after a success.
 */
package com.talbenex.delmarandattalla.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.OrdersAdapter;
import com.talbenex.delmarandattalla.alerts.Rem;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.OrderProductsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the header buttons, the footer buttons and the chooser-dialog
 * buttons, and onClick dispatches on the view id.
 */
public class ScanAndOrderFrgmnt extends MyFragment implements  View.OnClickListener {
	/**
	 * These are the values of the "type" argument read by checkArgs: LIST shows the current order
	 * list as it is, and ITEM first adds the product carried by a Rem under "reminder_data".
	 */
	public final static int LIST = 0;
	public final static int ITEM = 1;
	private Spinner userTypeSpinner;
	private ArrayAdapter<String> spAdapter;
	Button btnSend;
	private TextView etPrice;
	private ViewGroup scanLyt;
	private EditText etMail;
	private OrdersAdapter orders_adapter;
	EditText etMobile, etMsg, etAddress, etName;
	private ListView ordersLv;
	// REQUEST CODES
	public static final int RQ_Gallery = 0, RQ_CAMERA = 1,
			RQ_SEARCH_PRODUCT = 4;
	Button addOrder, btnTakePhoto;
	private ImageView ivScan;
	private AlertDialog imageDialog;
	/**
	 * Holds the image attached to the order, or null for none. Gallery and camera results set it,
	 * the remove button and orderSent clear it, and async_multipart receives it when sending.
	 */
	private File postImageFile;
	private ProgressDialog progressDialog;
	/**
	 * Reads the stored user data: userid, user_mobile, name, email and address.
	 */
	private SharedPreferences pref;
	// SAVED STATE KEYS
	public static final String BUNDLE_IMAGE = "IMAGE_PATH";
	/**
	 * These keys are written in onSaveInstanceState and read back in onActivityCreated, except
	 * BUNDLE_MOBILE, which the spinner listener reads instead.
	 */
	public static final String BUNDLE_MOBILE = "moible";
	public static final String BUNDLE_NAME = "name";
	public static final String BUNDLE_EMAIL = "email";
	public static final String BUNDLE_ADDRESS = "address";
	public static final String BUNDLE_MESSAGE = "message";
	public static final String BUNDLE_SELECTION = "selection";
	String mCurrentPhotoPath;

	/**
	 * Sent as "type" for a logged-in user and equal to spinner position 0 (existing client);
	 * sendOrder compares against it to pick the rejection message.
	 */
	private final static Integer ALREADY_CUSTOMER = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_scanandsend, container, false);
		Log.e("SCAN AND ORDER", "onCreateView");
		
		return view;
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(false);
		// The page view is recorded only on a fresh creation, not when the fragment is rebuilt
		// from saved state.
		if (savedInstanceState == null) {
			StaticData.viewPage(getActivity(), String.valueOf(28));
		}
		showTabTitle(this.getClass().getName());
		Log.e("SCAN AND ORDER", "onCreate");
		// initialize has to run first, because checkArgs needs ordersLv and the restore block
		// needs the header fields and the spinner.
		initialize(savedInstanceState);
		checkArgs();
		if (savedInstanceState != null) {
			try {
				// Restoring the selection triggers the spinner listener, which shows or hides the
				// new-client fields and refills the mobile field.
				userTypeSpinner.setSelection(savedInstanceState.getInt(BUNDLE_SELECTION));
				// image
				if(savedInstanceState.getString(BUNDLE_IMAGE) != null){
					// The saved path is decoded again from disk to redraw the preview; if the file
					// is gone, decodeFile returns null and the preview stays empty.
					postImageFile = new File((savedInstanceState.getString(BUNDLE_IMAGE)));
					scanLyt.setVisibility(View.VISIBLE);
					ivScan.setImageBitmap(BitmapFactory.decodeFile(postImageFile.getAbsolutePath()));
				}
				// the fields
				etName.setText(savedInstanceState.getString(BUNDLE_NAME));
				etMail.setText(savedInstanceState.getString(BUNDLE_EMAIL));
				etAddress.setText(savedInstanceState.getString(BUNDLE_ADDRESS));
				etMsg.setText(savedInstanceState.getString(BUNDLE_MESSAGE));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Runs last so that a logged-in user's contact fields stay hidden even after the restore
		// above and the spinner setup.
		userLoginUpdate();

	}
	
	private void userLoginUpdate(){
		// A nonzero stored user id means async_multipart takes the contact data from preferences,
		// so the spinner and contact inputs are hidden and only the message field remains.
		if(pref.getInt("userid", 0) != 0){
			userTypeSpinner.setVisibility(View.GONE);
			etMobile.setVisibility(View.GONE);
			etName.setVisibility(View.GONE);
			etAddress.setVisibility(View.GONE);
			etMail.setVisibility(View.GONE);
		}
	}

	private void checkArgs() {

		// Every branch binds the adapter to the shared App.orderData list with removal enabled and
		// then recomputes the total.
		orders_adapter = new OrdersAdapter(this);
		if (getArguments() != null) {
			if (getArguments().getInt("type") == LIST) {
				orders_adapter.setProducts(App.orderData);
				orders_adapter.setRemove(true);
				ordersLv.setAdapter(orders_adapter);
				updatePrice();
			} else if (getArguments().getInt("type") == ITEM) {
				// For ITEM, the Rem carries the product fields and quantity; they are copied into
				// a Products and appended unless an equal product is already in the list, as
				// decided by Products equality.
				Rem r = (Rem) getArguments().getSerializable("reminder_data");
				Products pro = new Products(r.getProId(), r.getProTitle(),
						r.getProDesc(), r.getProPrice(), r.getProImage(),
						r.getQuantity(), r.getXprice());
				Log.e("XPRICE", "====" + r.getXprice());
				Log.e("QUANTITY", "====" + r.getQuantity());

				if (!App.orderData.contains(pro)) {
					App.orderData.add(pro);
				}
				orders_adapter.setProducts(App.orderData);
				orders_adapter.setRemove(true);
				ordersLv.setAdapter(orders_adapter);
				updatePrice();
			}
		} else {
			orders_adapter.setProducts(App.orderData);
			orders_adapter.setRemove(true);
			ordersLv.setAdapter(orders_adapter);
			updatePrice();
		}

	}

	/**
	 * Sums xprice times quantity over the adapter rows, e.g. rows (10.0, 2) and (5.5, 1) give
	 * 25.5. The finally block writes the label even if Integer.valueOf throws on a quantity,
	 * showing the partial sum before the exception propagates.
	 */
	public void updatePrice() {
		double price = 0;
		try {
			for (int i = 0; i < orders_adapter.getCount(); i++) {
				price = price + orders_adapter.getItem(i).getXprice()
						* Integer.valueOf(orders_adapter.getItem(i)
								.getQuantity());
			}
		} finally {
			etPrice.setText(getString(R.string.total_price) + price);
		}
	}

	/**
	 * Finds all views. The contact fields and the add button live in a list header, and the send
	 * button, photo button and price label live in a list footer, so they scroll together with the
	 * product rows.
	 */
	private void initialize(final Bundle savedInstanceState) {
		pref = getActivity().getSharedPreferences("user_prefrences_uxi", Context.MODE_PRIVATE);
		aq = new AQuery(getActivity());
		// Hides MainActivity's shared progress indicator when this screen is set up.
		MainActivity.progress.setVisibility(View.GONE);

		ordersLv = (ListView) view.findViewById(R.id.scan_lv_orders);
		ordersLv.setVisibility(View.VISIBLE);
		View header = View.inflate(getActivity(),
				R.layout.layout_scan_lvheader, null);
		View footer = View.inflate(getActivity(),
				R.layout.layout_order_footer, null);

		btnSend = (Button) footer.findViewById(R.id.scan_btn_send);
		etPrice = (TextView) footer.findViewById(R.id.scan_tv_price);
		btnTakePhoto = (Button) footer.findViewById(R.id.scan_btn_takephoto);

		addOrder = (Button) header.findViewById(R.id.scan_addorder_btn);
		ivScan = (ImageView) header.findViewById(R.id.scan_addorder_image);
		scanLyt = (ViewGroup) header.findViewById(R.id.scan_addorder_scanLyt);
		// The preview area stays hidden until an image is attached or restored.
		scanLyt.setVisibility(View.GONE);
		Button removeScanPath = (Button) header
				.findViewById(R.id.scan_addorder_removeImg);
		removeScanPath.setOnClickListener(this);

		// USER DATA FIELDS
		etName = (EditText) header.findViewById(R.id.scan_et_name);
		etAddress = (EditText) header.findViewById(R.id.scan_et_address);
		etMail = (EditText) header.findViewById(R.id.scan_et_email);
		etMobile = (EditText) header.findViewById(R.id.scan_et_mobile);
		etMsg = (EditText) header.findViewById(R.id.scan_et_message);
		
		
		// list header
		ordersLv.addHeaderView(header);
		ordersLv.addFooterView(footer);
		// ADD LISTENERS
		btnSend.setOnClickListener(this);
		btnTakePhoto.setOnClickListener(this);
		addOrder.setOnClickListener(this);
		// User Types spinner
		userTypeSpinner = (Spinner) view.findViewById(R.id.scan_spinner_usertype);
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.users_types));
		userTypeSpinner.setAdapter(spAdapter);
		// Position 0 (existing client) hides name, address and email and prefills mobile from the
		// stored user_mobile; position 1 (new client) shows those fields and restores the saved
		// mobile or clears it.
		userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
										int position, long id) {
				switch (position) {
				case 0:// existed client
					etName.setVisibility(View.GONE);
					etAddress.setVisibility(View.GONE);
					etMail.setVisibility(View.GONE);
					etMobile.setText(pref.getString("user_mobile", ""));
					break;
				case 1:// new client
					etName.setVisibility(View.VISIBLE);
					etAddress.setVisibility(View.VISIBLE);
					etMail.setVisibility(View.VISIBLE);
					// savedInstanceState is captured from initialize, so on a recreated screen
					// every later switch to new client reloads the mobile saved at recreation
					// instead of clearing it.
					if(savedInstanceState != null){
						etMobile.setText(savedInstanceState.getString(BUNDLE_MOBILE));
					}else{
						etMobile.setText(null);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three dialog cases come from the chooser built in openCameraChooser; imageDialog is
		// set there and is dismissed before the picker launches.
		case R.id.dialog_cameraBtn:

			imageDialog.dismiss();
			openCamera();
			break;
		case R.id.dialog_galleryBtn:

			imageDialog.dismiss();
			openGallery();
			break;
		case R.id.dialog_header_close:
			imageDialog.dismiss();
			break;
		case R.id.scan_btn_takephoto:
			openCameraChooser();
			break;
		case R.id.scan_btn_send:
			// postImageFile may be null, and async_multipart then sends the order without an
			// image.
			async_multipart(getActivity(), postImageFile);
			break;
		case R.id.scan_addorder_btn:
			// open order list
			Intent scan = new Intent(getActivity(), OrderProductsActivity.class);
			// On RESULT_OK, onActivityResult rebinds the list from App.orderData and recomputes
			// the price.
			startActivityForResult(scan, RQ_SEARCH_PRODUCT);
			break;
		case R.id.scan_addorder_removeImg:
			// remove the picture loaded
			ivScan.setImageBitmap(null);
			// Clearing the file means the next send carries an empty image value.
			postImageFile = null;
			scanLyt.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Open the gallery to select a picture, interact with the intent to handle
	 * the activity result
	 */
	private void openGallery() {
		// The result arrives in onActivityResult under RQ_Gallery with the picked image's content
		// URI.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, RQ_Gallery);
	}

	/**
	 * Open the camera to take a picture for the order
	 * 
	 */
	private void openCamera() {
		try {
			// No EXTRA_OUTPUT is set, so the camera returns only a small thumbnail bitmap in the
			// "data" extra, which handleCameraImage reads.
			Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cam, RQ_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Handle camera created Images
	 * 
	 * @return {@link File}
	 */
	public File handleCameraImage(Intent data) {

		// The thumbnail is shown, inserted into MediaStore through getImageUri, and the resulting
		// content URI is resolved to a file path so it can be uploaded like a gallery pick.
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		ivScan.setImageBitmap(photo);
		Uri tempUri = getImageUri(getActivity(), photo);

		// CALL THIS METHOD TO GET THE ACTUAL PATH
		File finalFile = new File(getRealPathFromURI(tempUri));

		return finalFile;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Products were chosen into App.orderData by OrderProductsActivity; a fresh adapter is
		// bound to that list and the total is recomputed.
		if (requestCode == RQ_SEARCH_PRODUCT && resultCode == Activity.RESULT_OK) {
			orders_adapter = new OrdersAdapter(this);
			orders_adapter.setProducts(App.orderData);
			orders_adapter.setRemove(true);
			ordersLv.setAdapter(orders_adapter);
			updatePrice();
		}else if (requestCode == RQ_Gallery && resultCode == Activity.RESULT_OK
				&& null != data) {
			// Resolves the picked content URI to a file path through the DATA column of the first
			// cursor row.
			Uri selectedImageUri = data.getData();
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity()
					.managedQuery(selectedImageUri, projection, null, null,
							null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String selectedImagePath = cursor.getString(column_index);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The loop then doubles scale while both
			// halved sides stay at least 200 px: a 1600x1200 image goes 1, 2, 4 and stops because
			// 1200/4/2 = 150, so it decodes at 400x300.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(selectedImagePath, options);
			final int REQUIRED_SIZE = 200;
			int scale = 1;
			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
					&& options.outHeight / scale / 2 >= REQUIRED_SIZE)
				scale *= 2;
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
			
			ivScan.setImageBitmap(bm);
			// The full-size original file is what gets uploaded; the sampled bitmap serves only as
			// the preview.
			postImageFile = new File(selectedImagePath);
			Log.e("PICTURE PATH", ":" + postImageFile.getAbsolutePath());
			scanLyt.setVisibility(View.VISIBLE);
			// The chooser dialog was already dismissed on the button click. This only closes it if
			// it is still showing; a screen recreated meanwhile has none.
			if (imageDialog != null && imageDialog.isShowing()) {
				imageDialog.dismiss();
			}
		} else if (requestCode == RQ_CAMERA && resultCode == Activity.RESULT_OK) {
			try {

				// If reading or storing the thumbnail throws, the exception is caught and
				// postImageFile keeps its earlier value.
				postImageFile = handleCameraImage(data);
				Log.e("PICTURE PATH", ":" + postImageFile.getAbsolutePath());
				scanLyt.setVisibility(View.VISIBLE);
				if (imageDialog.isShowing()) {
					imageDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * open the camera chooser
	 */
	private void openCameraChooser() {
		// The gallery, camera and close buttons route back to onClick, which dismisses the dialog
		// through the imageDialog field.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View dialogView = View.inflate(getActivity(), R.layout.dialog_uploadphoto, null);

		Button galleryBtn = (Button) dialogView
				.findViewById(R.id.dialog_galleryBtn);
		galleryBtn.setOnClickListener(this);
		Button cameraBtn = (Button) dialogView
				.findViewById(R.id.dialog_cameraBtn);
		cameraBtn.setOnClickListener(this);

		TextView title = (TextView) dialogView
				.findViewById(R.id.dialog_header_title);
		title.setText(getString(R.string.upload_image));

		Button close = (Button) dialogView
				.findViewById(R.id.dialog_header_close);
		close.setOnClickListener(this);

		builder.setView(dialogView);
		imageDialog = builder.create();
		imageDialog.show();

	}

	/**
	 * Launches the camera only if some activity resolves the capture intent, with EXTRA_OUTPUT
	 * pointing at postImageFile so the full image is written there; it returns postImageFile in
	 * either case.
	 */
	private File dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Create the File where the photo should go
			try {
				postImageFile = createImageFile();
			} catch (IOException ex) {
			}
			// Continue only if the File was successfully created
			if (postImageFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(postImageFile));
				startActivityForResult(takePictureIntent, RQ_CAMERA);
			}
		}
		return postImageFile;
	}

	/**
	 * Creates an empty, uniquely named JPEG in the public Pictures directory; the name is JPEG_
	 * plus a yyyyMMdd_HHmmss stamp and an underscore, followed by createTempFile's own unique
	 * part. Its path is recorded as a "file:" string in mCurrentPhotoPath.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
				);

		mCurrentPhotoPath = "file:" + image.getAbsolutePath();
		return image;
	}

	/**
	 * Create an Asynch to upload the post request
	 * <p>
	 * Asynch Request Contains the following params <br>
	 * <p>
	 * Fields :
	 * <ul>
	 * <li>type '0'--> Existed Client '1' --> New client</li>
	 * <li>mobile</li>
	 * <li>clientkey</li>
	 * <li>stid</li>
	 * <li>action</li>
	 * </ul>
	 */
	private void async_multipart(Context context, final File file) {

		// A logged-in user's contact data comes from preferences with type ALREADY_CUSTOMER;
		// otherwise it comes from the validated form, and a failed validation returns without
		// sending any request.
		Map<String, Object> params = new HashMap<String, Object>();
		if(pref.getInt("userid", 0) != 0){
			params.put("fname", pref.getString("name", ""));
			params.put("type", ALREADY_CUSTOMER);
			params.put("email", pref.getString("email", ""));
			params.put("address", pref.getString("address", ""));
			params.put("mobile",  pref.getString("user_mobile", ""));
		}else{
			int result = getDataFromET(params);
			if (result == 0) {
				return;
			}
		}
		
		
		// An empty string means getOrders found neither products nor an image and has already
		// shown a message.
		String orderJson = getOrders();
		if (orderJson.equals("")) {
			return;
		}
		params.put("action", "sendorder");
		params.put("clientkey", StaticData.getDeviceKey(getActivity()));
		params.put("stid", StaticData.StOR_NUMBER);
		params.put("message", etMsg.getText().toString());
		params.put("items", orderJson);

		// The same ProgressDialog is handed to AQuery for both the image upload and the order
		// request.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.sending_order));

		// With an image, uploadImage posts it first and calls sendOrder from its callback with the
		// returned image value; without one, "image" is sent as an empty string.
		if (file != null) {
			// upload the image first, then send the order
			uploadImage(file, params);
			// send the order text only
		} else {
			Log.e("IMAGE  ", "NULL");
			params.put("image", "");
			sendOrder(params);
		}

	}

	/**
	 * get the products orders data and create json from the {@link Map}
	 * contains {@link Products} to be send in the summary
	 * <p>
	 * json <ul>
	 * <li> [{proid:1,quan:5},{proid:2,quan:5}]</li>
	 * </ul>
	 * @return string contains the order set of {@link Products}
	 */
	private String getOrders() {
		String orderJson = "[";
		// An image on its own is a valid order, so an empty list with an attached file yields
		// "[]".
		if (App.orderData.size() < 1 && postImageFile == null) {
			msgLong(getString(R.string.no_items));
			return "";
		} else {
			// Each row contributes its product id and quantity, e.g. products 1 with quantity 5
			// and 2 with quantity 3 give [{proid:1,quan:5},{proid:2,quan:3}].
			for (int i = 0; i < orders_adapter.getCount(); i++) {
				Products order = orders_adapter.getItem(i);

				orderJson += "{" + "proid:" + order.getPorId() + ","
						+ "quan:" + order.getQuantity() + "},";
			}
			if (orders_adapter.getCount() > 0)// drop the trailing comma
				orderJson = orderJson.substring(0, orderJson.length() - 1);
			orderJson += "]";
		}
		return orderJson;
	}

	/**
	 * get the form dta from the fields and checkes it
	 * 
	 * @param params
	 *            {@link Map} params to fill in the server main entity
	 * @return 1 for valid data 0 for invalid data
	 */
	private int getDataFromET(Map<String, Object> params) {
		// Type will tell the round trip of how the server will handle the
		// email/order
		if (userTypeSpinner.getSelectedItemPosition() == 1) {
			// new client
			if (TextUtils.isEmpty(etName.getText().toString())) {
				// Checks stop at the first invalid field and mark only that field with an error;
				// fields that passed have their errors cleared.
				etName.setError(getResources().getString(R.string.enter_name));
				return 0;
			} else {
				etName.setError(null);
			}
			String add = etAddress.getText().toString();
			if (TextUtils.isEmpty(add)) {
				etAddress.setError(getResources().getString(
						R.string.enter_field));
				return 0;
			} else {
				etAddress.setError(null);
			}
			String email = etMail.getText().toString();
			if (TextUtils.isEmpty(email)
					|| !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				etMail.setError(getResources().getString(
						R.string.enter_correct_mail));
				return 0;
			} else {
				etMail.setError(null);
			}

		}

		// Mobile is required for both client types, and once valid it is stored as user_mobile,
		// which the existing-client spinner choice reads to prefill the field.
		if (TextUtils.isEmpty(etMobile.getText().toString())) {
			etMobile.setError(getResources().getString(R.string.enter_mobile));
			return 0;
		} else {
			etMobile.setError(null);
			pref.edit()
				.putString("user_mobile", etMobile.getText().toString())
				.commit();
		}
		// ACTUALLY POPULATING THE MAP
		params.put("fname", etName.getText().toString());
		// type is the spinner position, 0 for existing and 1 for new; for an existing client,
		// fname, email and address carry whatever the hidden fields hold, possibly empty strings.
		params.put("type", userTypeSpinner.getSelectedItemPosition());
		Log.e("USER TYPE", "" + userTypeSpinner.getSelectedItemPosition());

		params.put("email", etMail.getText().toString());
		params.put("address", etAddress.getText().toString());
		params.put("mobile", etMobile.getText().toString());

		return 1;
	}

	/**
	 * Make Async for post image and get the result from response
	 * @param file {@link File} to upload to server
	 * @param param {@link Map}
	 */
	private void uploadImage(final File file, final Map<String, Object> param) {
		// Upload image to Map
		Map<String, Object> imgparams = new HashMap<String, Object>();
		// The upload carries only the file. StaticData.parseImage turns the JSON reply into the
		// value stored under "image" in the order map.
		imgparams.put("image", file);
		aq.progress(progressDialog).ajax(
				"https://www.shop.example/admin/orderingimageservlet",
				imgparams,
				org.json.JSONObject.class,
				new AjaxCallback<org.json.JSONObject>() {
					@Override
					public void callback(String url, org.json.JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						Log.e("JSSSSSSSSSSSSON", ":" + json);
						// Without a reply the order is still sent, only with an empty image value.
						if (json != null) {
							String image = StaticData.parseImage(json
									.toString());
							param.put("image", image);

						} else {
							param.put("image", "");
						}
						sendOrder(param);
					}
				});
	}

	/**
	 * Send Order list, text description and mobile's user informations to the
	 * server
	 * 
	 * @param params
	 *            {@link Map}
	 */
	private void sendOrder(final Map<String, Object> params) {
		aq.progress(progressDialog).ajax(
				"https://www.shop.example/shop/services?",
				params,
				org.json.JSONObject.class,
				new AjaxCallback<org.json.JSONObject>() {
					@Override
					public void callback(String url, org.json.JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						Log.e("JSSSSSSSSSSSSON", ":" + json);
						// A parsed success resets the form. A rejection whose type is
						// ALREADY_CUSTOMER shows the not-customer message, and any other rejection
						// or a missing reply shows the network message.
						if (json != null) {
							boolean stat = StaticData.parseOrder(json.toString());
							if (stat) {
								orderSent();
							} else {
								if(params.get("type") == ALREADY_CUSTOMER){
									msgLong(getString(R.string.not_customer));
								}else{
									msgLong(getString(R.string.no_net));
								}
								
							}
						} else {
							msgLong(getString(R.string.no_net));
						}
					}
				});
	}

	/**
	 * Clear all data from fields and List for ordering and loading images to
	 * the initial state after sending the order
	 */
	private void orderSent() {
		// The mobile field is left filled. Clearing App.orderData empties the list the adapter
		// shows, and resetting the spinner to the existing-client position hides the new-client
		// fields again.
		etAddress.setText("");
		etName.setText("");
		etMsg.setText("");
		etMail.setText("");
		postImageFile = null;
		ivScan.setImageBitmap(null);
		scanLyt.setVisibility(View.GONE);
		App.orderData.clear();
		orders_adapter.notifyDataSetChanged();
		ordersLv.setAdapter(orders_adapter);
		userTypeSpinner.setSelection(0, true);
		updatePrice();
		msgLong(getString(R.string.succ_order));
	}

	/**
	 * Method to return image {@link Uri}
	 * 
	 * @param inContext
	 * @param inImage
	 * @return {@link Uri} image address Uri
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		// insertImage stores the bitmap in MediaStore and returns its content URI as a string,
		// which is parsed here.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Get the real {@link Uri} Path
	 * 
	 * @param uri
	 * @return {@link String} image absolute path
	 */
	public String getRealPathFromURI(Uri uri) {
		// Reads the file path behind the MediaStore entry from the DATA column of the first row.
		Cursor cursor = getActivity().getContentResolver().query(uri, null,
				null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The image path is saved only when an image is set; the restore step checks whether the
		// key is present.
		if (postImageFile != null) {
			outState.putString(BUNDLE_IMAGE, postImageFile.getAbsolutePath());
		}
		outState.putInt(BUNDLE_SELECTION, userTypeSpinner.getSelectedItemPosition());
		outState.putString(BUNDLE_NAME, etName.getText().toString());
		outState.putString(BUNDLE_ADDRESS, etAddress.getText().toString());
		outState.putString(BUNDLE_EMAIL, etMail.getText().toString());
		outState.putString(BUNDLE_MOBILE, etMobile.getText().toString());
		outState.putString(BUNDLE_MESSAGE, etMsg.getText().toString());
		super.onSaveInstanceState(outState);
	}

	

}
