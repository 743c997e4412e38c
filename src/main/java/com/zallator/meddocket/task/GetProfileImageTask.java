package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Service Task to download the user's profile image and store it locally.
 */
public class GetProfileImageTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetProfileImageTask.class);

	/** Copy of the intent passed to the activity for getting the success or
	 * failure message for the sync*/
	private Intent intent;

	/**
	 * Passes intent which is copy of the one opened by the activity
	 * 
	 * @param context
	 *            Context of the calling activity.
	 * @param intent
	 *            copy of intent with extras for displaying Toast message
	 */
	public GetProfileImageTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
	}

	/**
	 * Executes initiated task on a separate thread
	 */
	@Override
	public void run() {
		downloadImage();
	}

	/**
	 * Downloads the profile image and updates the user record with its local path
	 */
	private void downloadImage() {

		try {
			// get userdetails from database
			UserData userDetails = this.userDetailsDAO.findByPrimaryKey(1L);

			if (userDetails != null && userDetails.getProfilePhoto() != null) {

				String ImageURL = userDetails.getProfilePhoto();

				// File name splitted from image url
				String imageName = ImageURL.substring(
						ImageURL.lastIndexOf(File.separatorChar) + 1,
						ImageURL.length());

				URL url = new URL(ImageURL);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setDoOutput(true);
				connection.connect();

				// Check sd Card available or not
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					
					
					File file = new File(this.context.getFilesDir(),
							"newImage.jpg");
					if (!file.exists()) {
						file.createNewFile();
					}
				} else {
					String savingPath = this.context.getExternalFilesDir(null)
							+ "/ProfileImage/Image/";
					File fileDirectories = new File(savingPath);
					if (!fileDirectories.exists()) {
						fileDirectories.mkdirs();
					}
					Log.i("saving path....*******...", ""
							+ this.context.getExternalFilesDir(null));
					InputStream in = url.openStream();
					OutputStream op = new FileOutputStream(new File(savingPath,
							imageName));
					try {
						byte[] buffer = new byte[1024];
						int byteRead = 0;
						// read returns -1 at end of stream, which ends the loop. The 1024-byte
						// buffer only sets the chunk size.
						while ((byteRead = in.read(buffer, 0, 1024)) >= 0) {
							op.write(buffer, 0, byteRead);
						}
						// The record is updated only after the whole image has been copied, so a
						// failed download keeps the earlier photo value.
						userDetails.setProfilePhoto(savingPath + imageName);
						
						// Update user record of user with profile photo saved locally
						this.userDetailsDAO.createOrUpdate(userDetails);
						
					} finally {
						// Closes the file even if the copy or the record update throws.
						op.close();
					}
				}

				logger.info("GetProfileImageTask updated successfully");
			}
		} catch (DAOException dao) {
			// Failures are only logged; this task puts nothing on the intent.
			logger.error(Log.getStackTraceString(dao));
		}catch (Exception ex) {
			logger.error(Log.getStackTraceString(ex));
		}finally{
			if(db != null && db.isOpen()){
				db.close();
			}
		}

	}
}
