/*
 * Shows an animated splash screen, then after a fixed delay swaps itself in the activity's
 * fragment_container for the next screen. onCreate schedules run on a Handler, onCreateView builds
 * the views and attaches their animations, and run reads the app settings when the delay ends to
 * choose where to go. A first launch goes to ContactNoFragment, as does a missing app object when
 * an activity is still attached. Otherwise any pending copy of data out of the old temporary
 * database to version 15 is done before MemberDetailsFragment is shown.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.util.AssetDatabaseHelper;
import com.zallator.meddocket.util.CopyData;

import java.io.File;

public class SplashScreenFragment extends BaseFragment implements Runnable{
    
    /**
     * Delay in milliseconds before run fires, so the splash stays up for four seconds.
     */
    private static final int SPLASH_DURATION = 4000 ;
    private ImageView imgLogo ;
    private static final String TAG = "SplashScreenFragment";
    
    private TextView lblWelcome ;
    private TextView lblMedDocketGoal ;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // run executes on the UI thread after 4000 ms; nothing here cancels the post, so run can
        // fire after the fragment has left its activity, which the fallback branch checks for.
        new Handler().postDelayed(this, SPLASH_DURATION);
    }
    
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_screen_layout, container, false) ;
        imgLogo = (ImageView) view.findViewById(R.id.imgLogo) ;
        lblWelcome = (TextView) view.findViewById(R.id.lblWelcome) ;
        lblMedDocketGoal = (TextView) view.findViewById(R.id.lblMedDocketGoal) ;
        // Both labels take the font field inherited from BaseFragment.
        lblWelcome.setTypeface(font);
        lblMedDocketGoal.setTypeface(font);
        
        giveAnimation() ;
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void giveAnimation(){
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point);
        Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_around_center_point);
        Animation blinker = AnimationUtils.loadAnimation(getActivity(), R.anim.blinker);
        Animation moveToCentre = AnimationUtils.loadAnimation(getActivity(), R.anim.movet_to_center);
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        
        // The logo and the goal label share one slideDown instance, so they move in step;
        // setAnimation only schedules an animation, which starts when the view is drawn.
        imgLogo.setAnimation(slideDown) ;
        lblWelcome.setAnimation(fadeIn);
        lblMedDocketGoal.setAnimation(slideDown);
    }
    
    @Override
    public void run() {
        // On first launch redirect user to ContactNo Fgm,
        // else redirect to Member Detail Fgm
        if (getApp() != null) {
            if (getApp().getSettings().isFirstLaunch()) {
                ContactNoFragment fragment = new ContactNoFragment();
                // commitAllowingStateLoss is used because this runs on a timer and may fire after
                // the activity has saved its state, where a plain commit would throw
                // IllegalStateException.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment);
                ft.commitAllowingStateLoss();

            } else {
                
                // The copy runs only while the stored version is below 15 and the old temporary
                // database file exists; if that file is missing the version is left as it is, so
                // this check repeats on every later launch.
                if (getApp().getSettings().getDBVersion() < 15) {
                    AssetDatabaseHelper mDbHelper = new AssetDatabaseHelper(getActivity()) ;
                    if (getApp().getDatabasePath(AssetDatabaseHelper.TEMP_DB_NAME).exists()) {
                        // First DB Version Transfer Data To New DB.
                        CopyData copyData = new CopyData(getActivity()) ;
                        Long id = copyData.copy() ;
                        // The copied user id is adopted only when neither stored id is set, with
                        // null and 0 treated alike: active null and original 0 makes both equal to
                        // id, while active 5 leaves both untouched.
                        if ((getApp().getSettings().getActiveUserId() == null || getApp().getSettings().getActiveUserId() == 0) && 
                                (getApp().getSettings().getOriginalUserId() == null || getApp().getSettings().getOriginalUserId() == 0)) {
                            getApp().getSettings().setActiveUserId(id);
                            getApp().getSettings().setOriginalUserId(id);
                        }
                        // Recording version 15 keeps the copy from running again on later
                        // launches.
                        getApp().getSettings().setDBVersion(15) ;
                        // SQLiteDatabase.deleteDatabase exists only from API 16 (Jelly Bean);
                        // older devices use Context.deleteDatabase with the database name instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                               SQLiteDatabase.deleteDatabase(getApp().getDatabasePath(AssetDatabaseHelper.TEMP_DB_NAME));
                        } else {
                            getActivity().deleteDatabase(AssetDatabaseHelper.TEMP_DB_NAME) ; 
                        }
                   }
                }
                
                // Only logs whether a file at this bare name exists; the result does not change
                // which screen follows.
                File oldDBFile = new File(AssetDatabaseHelper.TEMP_DB_NAME) ;
                if (oldDBFile.exists()) {
                    Log.d(TAG, "Old DB File Exists");
                } else {
                    Log.d(TAG, "Old DB File doesn't exists");
                }
                
                MemberDetailsFragment fragment = new MemberDetailsFragment();
                FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
                ft1.replace(R.id.fragment_container, fragment);
                ft1.commitAllowingStateLoss();
                
            }
        } else {        
            // Reached when getApp() returns null; the user is sent to the contact number screen,
            // as on a first launch.
            ContactNoFragment fragment1 = new ContactNoFragment();
            FragmentActivity currentActivity = getActivity() ;
            
            /* The fragment may not be attached to an activity here,
             * so make sure that CurrentActivity is NOT NULL.
             */
            if (currentActivity != null) {
                FragmentTransaction ft1 = currentActivity.getSupportFragmentManager().beginTransaction();
                ft1.replace(R.id.fragment_container, fragment1);
                ft1.commitAllowingStateLoss();
            }
        }
    }
}
