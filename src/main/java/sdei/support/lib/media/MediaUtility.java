package sdei.support.lib.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtility {

	private Context contextObj;
	private int mediaType;
	private String imageDirectoryName;

	public MediaUtility(Context context, String imgDirectoryName) {

		contextObj = context;
		imageDirectoryName = imgDirectoryName;

	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	private int getMediaType() {
		return mediaType;
	}

	public boolean isDeviceSupportCamera() {

		// FEATURE_CAMERA reports only a back-facing camera.
		if (contextObj.getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/** Create a file Uri for saving an image or video */

	public Uri getOutputMediaFileUri() {
		File mediaFile = getOutputMediaFile(getMediaType());
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/** Create a File for saving an image (type 1) or video (type 2) */
	
	private File getOutputMediaFile(int type) {

		// Returns null if the folder cannot be created or the type is neither 1 nor 2;
		// getOutputMediaFileUri then returns null.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				imageDirectoryName);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(imageDirectoryName,
						"Oops! Failed create " + imageDirectoryName
								+ " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		// Names only go down to the second, so two files of the same type made within one second
		// get the same path.
		if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == 2) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}

	// Rotates the image view about the pivot; a zero pivot means the drawable's center
	public void rotateImageView(float degrees, float pivotX, float pivotY,ImageView imgViewObj) {

   		// Zero cannot be used as a real pivot, since it is replaced by the centre. Integer
   		// division truncates it, so width 101 gives 50.
   		if ( pivotX == 0) { 
   			pivotX = imgViewObj.getDrawable().getBounds().width()/2;
   		}
   		
   		if ( pivotY == 0 ) {
   			pivotY = imgViewObj.getDrawable().getBounds().height()/2;	   
   		}

		Matrix matrixObj = new Matrix();
		// Without the MATRIX scale type the view ignores setImageMatrix.
		imgViewObj.setScaleType(ImageView.ScaleType.MATRIX);
		matrixObj.postRotate(degrees,pivotX,pivotY);
		imgViewObj.setImageMatrix(matrixObj);
	}

	public Bitmap rotateImage(float degrees, ImageView imageViewObj) {

		// Works only when the drawable is a BitmapDrawable; any other drawable fails the cast.
		Bitmap bitmapObj = ((BitmapDrawable) imageViewObj.getDrawable())
				.getBitmap();
		Matrix matrixObj = new Matrix();
		matrixObj.postRotate(degrees);
		// The output takes the rotated bounds, so 100x50 turned 90 degrees gives 50x100. Angles
		// that are not multiples of 90 make it larger.
		return Bitmap.createBitmap(bitmapObj, 0, 0, bitmapObj.getWidth(),
				bitmapObj.getHeight(), matrixObj, true);
	}

// Scaling as per required width and height
	public Bitmap  scaleImage(int width, int height, ImageView imageViewObj) {
	
		Bitmap bitmapObj = ((BitmapDrawable)imageViewObj.getDrawable()).getBitmap();
		return Bitmap.createScaledBitmap(bitmapObj, width, height, true);
		
	}
	// Resizes the bitmap to the given width and height through a scale matrix
	public Bitmap getResizedBitMap(Bitmap bitmap, int scaledWidth, int scaledHeight) {
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    // Each axis is scaled on its own, so width 200 to 100 gives 0.5. The aspect ratio is not
	    // kept.
	    float scaleWidth = ((float) scaledWidth) / width;
	    float scaleHeight = ((float) scaledHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrixObj = new Matrix();
	    // RESIZE THE BIT MAP
	    matrixObj.postScale(scaleWidth, scaleHeight);

	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bitmap, 0, 0, width, height, matrixObj, false);
	  
	    return resizedBitmap;
	}
	public void resetImageView(ImageView imageViewObj){
		imageViewObj.setImageBitmap(null);
	}
	public void resetVideoView(VideoView videoViewObj){
		videoViewObj.setVideoURI(null);
	}
}
