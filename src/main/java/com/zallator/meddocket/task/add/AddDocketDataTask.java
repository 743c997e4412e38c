/*
 * For each docket report not yet uploaded, renames its file on disk to a "~"-separated name and
 * uploads the renamed file as the multipart field "FileUpload". The name carries the file name,
 * description, original user id, active user id, app id and report id. The upload uses a blocking
 * SyncHttpClient, and both the success and failure callbacks rename the file back to its stored
 * path. A success response with error code 0 deletes the report row whose id the server returns.
 * This task writes no extras to its intent.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DocketReportsDAO;
import com.zallator.meddocket.model.DocketReportsData;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.settings.Settings;
import com.zallator.meddocket.task.BaseServiceTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AddDocketDataTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddRadiologyImagesTask.class);
	private DocketReportsDAO reportsDAO; 
	private static final String TAG ="AddRadiologyImagesTask";
	private Intent intent;

	public AddDocketDataTask(Context context, Intent intent) {
		super(context);
		// The DAO is given the inherited db handle.
		reportsDAO = new DocketReportsDAO(context, db);
		this.intent= intent;
	}

	@Override
	public void run() {
		if(reportsDAO.getUnuploadedCount() > 0){
			initWebServices();
		}else{
			releaseResource();
		}
		
		
	}

	private void initWebServices() {
		// If the lookup throws, list stays null and the loop is skipped, so nothing is renamed or
		// uploaded.
		List<DocketReportsData> list = null;
		try {
			list = reportsDAO.findAllUnuploaded();
		} catch (DAOException e) {
			e.printStackTrace();
			logger.error(e);
		}
		if(list != null)
		{
			for (DocketReportsData data : list) {

				String destination = data.getFilePath();

				// For example, "/sdcard/docs/scan.pdf" gives filename "scan.pdf" and directory
				// "/sdcard/docs". A path with no "/" gives index -1, and substring(0, -1) throws,
				// which is not caught here.
				String temp[] = destination.split("/");
				String filename = temp[temp.length - 1];
				int index = destination.lastIndexOf("/");
				File fileFrom = new File(destination.substring(0, index),
						filename);

				StringBuilder stringBuilder1 = new StringBuilder();

				// file name~description~original user~active user~app id~report id
				String FILE_FORMAT ="%s~%s~%s~%s~%s~%s";
				
				// For example, "scan.pdf", description "Blood test", user ids 12 and 15, app id
				// "abc" and report id 7 give "scan.pdf~Blood test~12~15~abc~7". The StringBuilder
				// only wraps the filename, which format turns back into the same text.
				String newFile = String.format(FILE_FORMAT,
				
						stringBuilder1.append(filename),data.getDescription(),
						
						getApp().getSettings().getOriginalUserId(),
						
						getApp().getSettings().getActiveUserId(),
						
						getAppId(),data.getId());

				Log.d(TAG, newFile);

				File from = new File(destination.substring(0, index), filename);
				File to = new File(destination.substring(0, index), newFile);
				// The rename result is only logged, and the upload below is attempted whether or
				// not it succeeded.
				Log.d("Rename Success", String.valueOf(from.renameTo(to)));
				Log.d("Directory is", destination.substring(0, index));
				Log.d("Renamed File", to.getAbsolutePath());

				// SyncHttpClient blocks until its callbacks finish, so each file is renamed back
				// before the next report is handled.
				uploadDocuments(from, to);
			}
		}
		
		
	}

	// Upload Documents on Webservice
	private void uploadDocuments(final File fileFrom, final File fileTo) {

		RequestParams params = new RequestParams();
		try {
			// A FileNotFoundException here is only printed, and the post below is still sent.
			params.put("FileUpload", fileTo);
		} catch (FileNotFoundException e1) {

			e1.printStackTrace();
		}

		SyncHttpClient client = new SyncHttpClient();
		// The timeout is in milliseconds, so the limit is 20 seconds.
		client.setTimeout(20000);
		client.post(context, Settings.serverUrl("https://api.example/mobile/MedDocketAppServiceAdd.svc/MultipleUpload")
				, params,
				new JsonHttpResponseHandler() {
					long percentage;
					long oldPercentage;
					long increment;
					

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// On failure, the row is not deleted and the file gets its original name
						// back. The report therefore still counts as unuploaded and is picked up
						// on the next run.
						super.onFailure(arg0, arg1, arg2, arg3);
						System.out.println("AsyncResponse " + arg0);

						// restore the original file name
						Log.d("Rename_toorigin Success",
								String.valueOf(fileTo.renameTo(fileFrom)));
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);

						try {
							ResultData1 uploadResponse = new Gson()
									.fromJson(response.toString(),
											ResultData1.class);
							// Only error code 0 triggers a delete. The row removed is the one with
							// the id in the response, not data.getId() from the loop.
							if (null != uploadResponse
									&& uploadResponse.getErrorCode1() == 0) {

								try {

									reportsDAO.delete(uploadResponse.getId());
								
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (DAOException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						// restore the original file name
						Log.d("Rename_toorigin Success",
								String.valueOf(fileTo.renameTo(fileFrom)));
						
							
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// For example, 512 of 2048 bytes gives 25 percent; if the previous
						// callback saw 10, increment becomes 15. A totalSize of 0 makes this long
						// division throw ArithmeticException.
						percentage = (int) ((bytesWritten * 100) / totalSize);
						increment = percentage - oldPercentage;
						oldPercentage = percentage;
					}

				});

	}


}
