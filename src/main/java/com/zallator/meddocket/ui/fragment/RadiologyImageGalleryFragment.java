/*
 * Shows radiology images in a ViewPager. onCreate reads the comma-separated "img_file" argument
 * and keeps the text before "~" in each entry, and initViews passes the resulting array to
 * ImagePagerAdapter, opening at the "index" argument or 0.
 */
package com.zallator.meddocket.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RadiologyImageGalleryFragment extends BaseFragment {
	private Bundle args;
	private String[] imageUrls;
	private ViewPager pager;
 	private int index;
	private List<String>images;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		images=new ArrayList<>();
		// The fragment must be created with an arguments Bundle, since it is read here without a
		// check.
		args=getArguments();
		String imgFile=args.getString("img_file");
		index=args.getInt("index",0);
		if(imgFile!=null&&!TextUtils.isEmpty(imgFile)){
			imageUrls=imgFile.split(",");
		}
		// Each entry is "<url>~<extra>"; keep only the url part
		if(imageUrls!=null){
			for(String str:imageUrls){
				 try{
					 // An entry with no "~" makes indexOf return -1 and substring throw, so that
					 // entry is skipped: "a.jpg~x,b.jpg" yields only "a.jpg".
					 images.add(str.substring(0,str.indexOf("~")));
				}catch(StringIndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
		}
		// Always assigns a non-null array here, possibly empty, so the check in initViews passes
		// every time.
		imageUrls=images.toArray(new String[images.size()]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_radiology_image_gallery_layout, container,false);
		initViews(view);
		return view;
	}
	/**
	 * This method is used to initialize the view
	 * to assign the view  object's and set onlclicklisteners if any
	 */
	public void initViews(View view){
		pager=view.findViewById(R.id.pager);
		if(imageUrls!=null){
			pager.setAdapter(new ImagePagerAdapter(getActivity(), imageUrls));
			pager.setCurrentItem(index);
		}
	}
}
