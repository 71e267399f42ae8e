/*
 * Loads the store's timeline posts into a list and lets the user write a new post with a picture,
 * a title and a description. onActivityCreated finds the views, shows or hides the write-post
 * button from a saved setting, and starts the request whose JSON array renderPostes turns into
 * list rows. The write-post button opens a dialog built in showCrtPostDialog, whose image, gallery
 * and camera controls all route through the shared onClick. A picked or captured picture arrives
 * in onActivityResult and is kept in postImageFile until the send button hands it, with both text
 * fields, to async_multipart for a multipart upload.
 */
package com.talbenex.delmarandattalla.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.TimelineListAdapter;
import com.talbenex.delmarandattalla.models.TimelineObject;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLineFragment extends MyFragment implements OnClickListener {

	ListView listPostes;

	private AlertDialog imgDailog;

	private ImageView postIV;

	/**
	 * Request codes that tell onActivityResult which picker returned: the camera capture or the
	 * gallery chooser.
	 */
	private static final int RQ_CAMERA = 1;

	private static final int RQ_Gallery = 0;

	/**
	 * Picture attached to the next post; set by the gallery result or by the camera launch, and
	 * read when the post is sent.
	 */
	private File postImageFile;

	/**
	 * Row of gallery and camera buttons inside the post dialog, revealed by tapping the preview
	 * image.
	 */
	private View btnsLayout;

	String mCurrentPhotoPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_timeline, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		listPostes = (ListView) view.findViewById(R.id.timeline_list);
		listPostes.setDividerHeight(15);
		writePostBtn = (Button) view
				.findViewById(R.id.timeline_btn_upload);
		writePostBtn.setOnClickListener(this);

		// The button is hidden unless the "POST" flag in "settings_pref" has been stored as true,
		// because the default is false.
		SharedPreferences share = getActivity().getSharedPreferences(
				"settings_pref", Context.MODE_PRIVATE);

		boolean show = share.getBoolean("POST", false);

		if (show) {
			writePostBtn.setVisibility(View.VISIBLE);
		} else {
			writePostBtn.setVisibility(View.GONE);
		}

		// The page view with code 17 is sent only on a fresh start, not when the fragment is
		// rebuilt from saved state.
		if (savedInstanceState == null) {
			StaticData.viewPage(getActivity(), String.valueOf(17));
		}

		work();

	}

	public void work() {

		String url =   TimelineObject.TIMELINE_URL;

		// AQuery calls back the method named "renderPostes" on this object by name, so renaming
		// that method breaks the callback.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this,
				"renderPostes");
	}

	public void renderPostes(String url, JSONArray json, AjaxStatus status) {
		// A failed request gives a null array, which leaves the list as it was.
		if (json != null) {
			ArrayList<TimelineObject> timelineObjects = CommonFaced
					.parseTimeline(json.toString());
			TimelineListAdapter adapter = new TimelineListAdapter(
					timelineObjects, getActivity());

			listPostes.setAdapter(adapter);

		}

	}

	private void async_multipart(Context context, File file,
			final EditText etTitle, final EditText et_desc) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The picture goes in as a File under "imag", which makes AQuery send the request as
		// multipart.
		params.put("imag", file);
		params.put("stid", StaticData.StOR_NUMBER);

		// An empty title or description sets an error on its field and returns before any request,
		// leaving the dialog open for correction.
		if (TextUtils.isEmpty(etTitle.getText().toString())) {
			etTitle.setError(getString(R.string.enter_field));
			return;
		}else {
			etTitle.setError(null);
			params.put("title", etTitle.getText().toString());
		}
		
		if (TextUtils.isEmpty(et_desc.getText().toString())) {
			et_desc.setError(getString(R.string.enter_field));
			return;
		}else {
			et_desc.setError(null);
			params.put("desc", et_desc.getText().toString());	
		}
		
		AQuery aq = new AQuery(context);
		aq.auth(null).ajax("http://www.store-backend.example/admin/postimageservlet", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						// Success needs both a JSON reply and a parsed message of "done", case
						// ignored; a null reply or any other message falls through to the failure
						// path.
						if (json != null) {
							String result = StaticData
									.parseMessage(json.toString());
							if (result.equalsIgnoreCase("done")) {
								StaticData.viewMessage(getActivity(),
										getString(R.string.suc_msg));
								return;
							}
						}
						// not posted: the form comes back with what the user wrote
						StaticData.viewMessage(getActivity(),
								getString(R.string.not_fine));
						imgDailog.show();
					}
				});
		// Runs as soon as the request is started, before the reply; the callback may show this
		// same dialog again.
		imgDailog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only reachable once the post dialog exists, since the preview image gets this listener
		// in showCrtPostDialog.
		case R.id.cpost_iv_image:
			btnsLayout.setVisibility(View.VISIBLE);
			btnsLayout.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_in_buttom));
			break;
		case R.id.timeline_btn_upload:
			showCrtPostDialog();
			break;
		case R.id.timeline_btn_camera:
			openCamera();
			break;
		case R.id.timeline_btn_gallery:
			openGallery();
			break;
		default:
			break;
		}

	}

	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				RQ_Gallery);
		// Makes the write-post button visible even if the settings flag hid it.
		setUploadButtons();
	}

	private void openCamera() {
		setUploadButtons();
		// Null when no camera app exists or the file could not be made; then no capture starts.
		postImageFile = dispatchTakePictureIntent();
	}

	private void setUploadButtons() {
		writePostBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RQ_Gallery) {
			if (resultCode != Activity.RESULT_OK || data == null) {
				return;
			}
			// Get the Image from data
			Uri selectedImage = data.getData();
			// The gallery URI is resolved to a file path through the media DATA column, because
			// the upload needs a File.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Get the cursor
			Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			// A document or cloud provider may give no cursor or no file path: nothing is attached
			if (cursor == null) {
				return;
			}
			// Move to first row
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A provider that has no such column yields index -1, which is turned into a null path
			// instead of a read.
			String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null) {
				return;
			}

			postImageFile = new File(picturePath);
			postIV.setImageURI(Uri.parse(postImageFile.getAbsolutePath()));
		}else if(requestCode==RQ_CAMERA && requestCode==RQ_CAMERA && resultCode==Activity.RESULT_OK){
			// The camera writes into the file chosen before launch, so the preview reads
			// postImageFile rather than the returned intent.
			postIV.setImageURI(Uri.parse(postImageFile.getAbsolutePath()));
		}
	}

	private void showCrtPostDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_timeline_createpost, null, false);
		// Each call builds a new dialog and replaces postIV, btnsLayout and imgDailog, but
		// postImageFile is not cleared and keeps the last picked or captured picture.
		postIV = (ImageView) dialogView.findViewById(R.id.cpost_iv_image);
		postIV.setOnClickListener(this);

		final EditText etTitle = (EditText) dialogView.findViewById(R.id.cpost_et_title);
		final EditText et_desc = (EditText) dialogView.findViewById(R.id.cpost_et_desc);

        btnsLayout=dialogView.findViewById(R.id.timeline_btns_layout);
		Button sendBtn = (Button) dialogView.findViewById(R.id.cpost_btn_send);
		galleryBtn = (Button) dialogView.findViewById(R.id.timeline_btn_gallery);
		galleryBtn.setOnClickListener(this);

		cameraBtn = (Button) dialogView.findViewById(R.id.timeline_btn_camera);
		cameraBtn.setOnClickListener(this);

		sendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog itself once the input is valid; it shows again if the post fails
				async_multipart(getActivity(), postImageFile, etTitle, et_desc);
			}
		});
		dialog.setView(dialogView);
		imgDailog = dialog.create();
		// Keeps the keyboard from opening on its own when the dialog appears.
		imgDailog.getWindow().setSoftInputMode(WindowManager.
			     LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		imgDailog.show();
	}

	// Buttons
	Button galleryBtn;
	Button cameraBtn;
	Animation imageBtnsAnim;
	/**
	 * Assigned in onActivityCreated; its visibility comes from the settings flag and later from
	 * setUploadButtons.
	 */
	Button writePostBtn;

	private File dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		File photoFile = null;
		// Checking for a handling activity first means startActivityForResult is never called with
		// no camera app present.
		if (takePictureIntent.resolveActivity(getActivity()
				.getPackageManager()) != null) {
			// Create the File where the photo should go
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// EXTRA_OUTPUT tells the camera to save the full picture into photoFile instead of
				// returning a thumbnail.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, RQ_CAMERA);
			}
		}
		return photoFile;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// createTempFile puts a unique generated part between the "JPEG_<yyyyMMdd_HHmmss>_" prefix
		// and ".jpg", so two captures in the same second still get distinct files in the public
		// Pictures folder.
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);
		// Kept with a "file:" scheme, while the preview and upload use postImageFile directly.
		mCurrentPhotoPath = "file:" + image.getAbsolutePath();
		return image;
	}
}
