/*
 * Pulls vision master records changed on the server since the newest local modified and created
 * dates and applies them to the local table. run hands off to initWebServices, which builds the
 * request from the user id, app id and the DAO's two maximum dates, fetches a VisionMaster with a
 * GET through WebService, and applies each VisionMasterData entry by its flag: "I" inserts, "U"
 * updates the row with the same vision_id or inserts when none exists, and "D" deletes by
 * vision_id. The db handle inherited from BaseServiceTask is shared with the DAO and is closed in
 * the finally block, so an instance serves one run.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.VisionMasterDAO;
import com.zallator.meddocket.model.VisionMaster;
import com.zallator.meddocket.model.VisionMasterData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * GetVisionMasterTask queries Vision Master and get the results from RESTful services
 * and updates to database for local data.
 * 
 */
public class GetVisionMasterTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger.getLogger(GetVisionMasterTask.class);
	private VisionMasterDAO visionMasterDAO;
	public GetVisionMasterTask(Context context) {
		super(context);
		// The DAO works over the same db handle that initWebServices closes at the end, so the DAO
		// cannot be reused after run returns.
		visionMasterDAO = new VisionMasterDAO(context, db);
	}

	@Override
	public void run() {
		
		initWebServices();
		
	}
	
	private void initWebServices() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("IMEINo", getAppId());
			// Sending the newest local modified and created dates lets the server limit the reply
			// to records newer than the local copy.
			params.put("ModifiedDate", visionMasterDAO.getMaxModifiedDate());
			params.put("CreatedDate", visionMasterDAO.getMaxCreatedDate());

			@SuppressWarnings({ "unchecked", "rawtypes" })
			WebService ws = new WebService(params,
					"https://app.example/mobile/AppService.svc/GetVisionMasterList/", VisionMaster.class,
					WebService.TYPE_GET);
			ws.setDebug(false);

			VisionMaster visionMasterObj = (VisionMaster) ws.getResponseObject();
			if (visionMasterObj != null && visionMasterObj.getVisionData() != null && visionMasterObj.getVisionData().size() > 0) {
				for (VisionMasterData vd : visionMasterObj.getVisionData()) {
					// An entry whose flag is not "I", "U" or "D" falls through every branch and is
					// not applied.
					if(vd.getFlag().equals("I")){
						visionMasterDAO.create(vd);
					} else if(vd.getFlag().equals("U")){
						if(visionMasterDAO.findFirstByField("vision_id", String.valueOf(vd.getVisionId())) != null){
							// The lookup is repeated so the incoming record carries the local id
							// of the row matched by vision_id before update is called.
							vd.setId(visionMasterDAO.findFirstByField("vision_id", String.valueOf(vd.getVisionId())).getId());
							visionMasterDAO.update(vd);
						} else {
							visionMasterDAO.create(vd);
						}
					} else if(vd.getFlag().equals("D")){
						if(visionMasterDAO.findFirstByField("vision_id", String.valueOf(vd.getVisionId())) != null){
							// A "D" entry for a vision_id that is not stored locally is skipped.
							visionMasterDAO.deleteByField("vision_id", String.valueOf(vd.getVisionId()));
						} 
					} 
				}
			}
			logger.info("GetVisionMasterTask updated successfully");
		} catch (DAOException e) {
			// Failures are only logged and not rethrown, so whoever calls run sees no error.
			logger.error(Log.getStackTraceString(e));
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
		} finally{
			if (db != null && db.isOpen())
				db.close();
		} 
	}
}
