/*
 * Tests MediaUtility under Robolectric with native graphics, so real bitmaps can be rotated and
 * scaled and their sizes and pixels read back. One shared MediaUtility is built with the folder
 * name "MediaTest", which the output path test expects to see. A helper gives each view a fresh
 * bitmap and a fixed layout before the rotation, scaling and reset calls.
 */
package sdei.support.lib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUtilityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final MediaUtility media = new MediaUtility(app, "MediaTest");

	private ImageView imageViewWith(int width, int height) {
		ImageView view = new ImageView(app);
		view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 200, 200);
		return view;
	}

	@Test
	public void cameraCheckFollowsTheCameraFeature() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		assertFalse(media.isDeviceSupportCamera());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		assertTrue(media.isDeviceSupportCamera());
	}

	@Test
	public void outputMediaFileUriNamesImageOrVideoInItsFolder() {
		// Type 1 is expected to give an IMG_ .jpg name and type 2 a VID_ .mp4 name, each with an
		// eight-digit date and a six-digit time.
		media.setMediaType(1);
		String image = media.getOutputMediaFileUri().getPath();
		assertTrue(image, image.matches(".*/Pictures/MediaTest/IMG_\\d{8}_\\d{6}\\.jpg"));
		// The folder must exist after the call, so getOutputMediaFileUri is expected to create it.
		assertTrue(new File(image).getParentFile().isDirectory());

		media.setMediaType(2);
		String video = media.getOutputMediaFileUri().getPath();
		assertTrue(video, video.matches(".*/Pictures/MediaTest/VID_\\d{8}_\\d{6}\\.mp4"));
	}

	@Test
	public void outputMediaFileUriIsNullForUnsetType() {
		// A fresh MediaUtility has no media type set, so no Uri is expected.
		assertNull(media.getOutputMediaFileUri());
	}

	@Test
	public void rotateImageViewTurnsAboutWholeCentreOrGivenPivot() {
		ImageView view = imageViewWith(101, 50);
		Matrix expected = new Matrix();

		media.rotateImageView(30, 0, 0, view);
		// With pivot 0,0 the centre is expected at half the bitmap size: 101/2 and 50/2 give 50
		// and 25.
		expected.postRotate(30, 50, 25);
		assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
		assertEquals(expected, view.getImageMatrix());

		media.rotateImageView(30, 10, 20, view);
		// setRotate discards the first rotation, so the second call must replace the matrix rather
		// than add to it.
		expected.setRotate(30, 10, 20);
		assertEquals(expected, view.getImageMatrix());
	}

	@Test
	public void rotateImageTurnsBoundsAndPixels() {
		ImageView view = imageViewWith(100, 50);
		((BitmapDrawable) view.getDrawable()).getBitmap().setPixel(0, 0, Color.RED);

		Bitmap turned = media.rotateImage(90, view);
		assertEquals(50, turned.getWidth());
		assertEquals(100, turned.getHeight());
		// A 90-degree turn moves the top-left pixel to the top-right corner, x = 49 of a 50-wide
		// result.
		assertEquals(Color.RED, turned.getPixel(49, 0));

		Bitmap slanted = media.rotateImage(45, view);
		// For a 45-degree turn of 100 by 50, each side is (100+50)·cos45 ≈ 106.07, expected as
		// 106.
		assertEquals(106, slanted.getWidth());
		assertEquals(106, slanted.getHeight());
	}

	@Test
	public void scaleAndResizeGiveTheAskedSize() {
		Bitmap scaled = media.scaleImage(40, 30, imageViewWith(100, 50));
		assertEquals(40, scaled.getWidth());
		assertEquals(30, scaled.getHeight());

		Bitmap resized = media.getResizedBitMap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 40, 30);
		assertEquals(40, resized.getWidth());
		assertEquals(30, resized.getHeight());
	}

	@Test
	public void resetImageViewDropsTheBitmap() {
		ImageView view = imageViewWith(10, 10);
		media.resetImageView(view);
		// The drawable is expected to stay, holding a null bitmap.
		assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void resetVideoViewDropsTheVideo() {
		VideoView view = new VideoView(app);
		view.setVideoURI(Uri.parse("file:///clip.mp4"));
		media.resetVideoView(view);
		assertNull(shadowOf(view).getVideoURIString());
	}
}
