/*
 * Pulls the blood pressure master list from the web service and mirrors it into the local table
 * behind BloodPressureNRDataDAO. The constructor binds the DAO to the inherited db handle. run()
 * then sends the user id, the app id and the newest stored modified and created dates, and applies
 * each returned row by its flag: "I" inserts, "U" updates the row with the same age or inserts it,
 * and "D" deletes the row with that age. Exceptions are printed, and the database is closed at the
 * end.
 */
package com.zallator.meddocket.task;

import android.content.Context;

import com.zallator.meddocket.dao.BloodPressureNRDataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.BloodPressureNR;
import com.zallator.meddocket.model.BloodPressureNRData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetBloodPressureMasterTask extends BaseServiceTask implements Runnable {
	
	private BloodPressureNRDataDAO bloodPressureNRDataDAO;

	public GetBloodPressureMasterTask(Context context) {
		super(context);
		// The DAO uses the same db handle that initWebServices closes in its finally block.
		bloodPressureNRDataDAO = new BloodPressureNRDataDAO(context, db);
	}
	
	@Override
	public void run() {
		initWebServices();
	}
	private void initWebServices() {
		WebService<BloodPressureNR> webService = null;
		BloodPressureNR bloodPressureNR = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("IMEINo", getAppId());
			// The largest stored dates are read before any row from this response is written, so
			// they reflect the table as it was before this run.
			params.put("ModifiedDate", bloodPressureNRDataDAO.getMaxModifiedDate());
			params.put("CreatedDate", bloodPressureNRDataDAO.getMaxCreatedDate());
			webService = new WebService<BloodPressureNR>(params, "https://records-service.example/mobile/MedDocketAppService.svc/GetBloodPressureMasterList/",
					BloodPressureNR.class, WebService.TYPE_GET);
			webService.setDebug(true);
			bloodPressureNR = webService.getResponseObject();
			if(bloodPressureNR != null && bloodPressureNR.getBloodPressureNRData() != null && bloodPressureNR.getBloodPressureNRData().size() > 0){
				for(BloodPressureNRData bloodPressureNRData: bloodPressureNR.getBloodPressureNRData()){
					// A null flag makes equals throw, and the catch-all ends the loop with the
					// remaining rows unapplied. A flag other than I, U or D is ignored.
					if(bloodPressureNRData.getFlag().equals("I")){
						bloodPressureNRDataDAO.create(bloodPressureNRData);
					}else if(bloodPressureNRData.getFlag().equals("U")){
						// Age is the match key. An update for age 40 takes the id of the first
						// stored row with age 40, so update overwrites that row; with no match the
						// row is inserted.
						BloodPressureNRData bloodPressureNRDataExists = bloodPressureNRDataDAO.findFirstByField("age", bloodPressureNRData.getAge());
						if(bloodPressureNRDataExists != null){
							bloodPressureNRData.setId(bloodPressureNRDataExists.getId());
							bloodPressureNRDataDAO.update(bloodPressureNRData);
						}else{
							bloodPressureNRDataDAO.create(bloodPressureNRData);
						}
					}else if(bloodPressureNRData.getFlag().equals("D")){
						BloodPressureNRData bloodPressureNRDataExists = bloodPressureNRDataDAO.findFirstByField("age", bloodPressureNRData.getAge());
						if(bloodPressureNRDataExists != null){
							// Only the first row with that age is deleted; any other rows sharing
							// the age stay.
							bloodPressureNRDataDAO.delete(bloodPressureNRDataDAO.findFirstByField("age", bloodPressureNRData.getAge()).getId());
						}
					}
				}
			}
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (DAOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
