/*
 * Reads two comma-separated file lists from the fragment arguments and turns each entry into a
 * clickable label, with images in one flow layout and PDFs in the other. Each entry is split at
 * "~": the label shows the text after the last "~". Clicking an image label opens the gallery at
 * that image's position; clicking a PDF label opens the PDF viewer with the text before the first
 * "~". Both targets replace fragment_container, join the back stack and receive this fragment's
 * own arguments bundle with one extra key added.
 */
package com.zallator.meddocket.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.view.FontedTextView;
import com.zallator.meddocket.widget.FlowLayout;

import java.util.Arrays;

/**
 * @desc  This Fragment contains Image & PDF viewer buttons.
 */
public class RadiologyImagesPdfFragment extends BaseFragment implements View.OnClickListener {

    private FlowLayout flowLayoutImage,flowLayoutPdf;
    private String[] pdfUrls;
    private String[] imageUrls;
    private Bundle args;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        // Keys "img_file" and "pdf_file" hold the lists; either may be absent.
        String values = args.getString("img_file");
        String pdfValues = args.getString("pdf_file");

        // An absent or empty value leaves the array null and displayData skips that section;
        // "a~x.jpg,b~y.jpg" becomes two entries.
        if (values != null && !TextUtils.isEmpty(values))
            imageUrls = values.split(",");
        if (pdfValues != null && !TextUtils.isEmpty(pdfValues))
            pdfUrls = pdfValues.split(",");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_radiology_images_pdf_layout, container, false);
        initViews(rootView);
        displayData();
        return rootView;
    }

    public void initViews(View rootView) {
        flowLayoutImage = (FlowLayout)rootView.findViewById(R.id.flowLayoutImage);
        flowLayoutPdf = (FlowLayout)rootView.findViewById(R.id.flowLayoutPdf);
    }

    public void displayData() {
        if (imageUrls != null) {
            for (String file : imageUrls) {
                FontedTextView textView = new FontedTextView(getActivity());
                // The one-argument setTextAppearance exists only from API 23, so older devices use
                // the Context overload.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    textView.setTextAppearance(getActivity(), R.style.LabelStyle);
                } else {
                    textView.setTextAppearance(R.style.LabelStyle);
                }
                // For "a~scan.jpg" the label is "scan.jpg"; with no "~", lastIndexOf returns -1
                // and the whole entry is shown.
                textView.setText(file.substring(file.lastIndexOf("~")+1));
                // The view id marks the label kind, 0 for image and 1 for PDF, and onClick
                // branches on it.
                textView.setId(0);
                // The tag is the entry's position in imageUrls; indexOf returns the first match,
                // so two identical entries share an index.
                textView.setTag(Arrays.asList(imageUrls).indexOf(file));
                textView.setOnClickListener(this);
                flowLayoutImage.addView(textView);
            }
        }
        if (pdfUrls != null) {
            for (String file : pdfUrls) {

                FontedTextView textView = new FontedTextView(getActivity());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    textView.setTextAppearance(getActivity(), R.style.LabelStyle);
                } else {
                    textView.setTextAppearance(R.style.LabelStyle);
                }
                textView.setText(file.substring(file.lastIndexOf("~")+1));
                textView.setId(1);
                // For "docs/r1~report.pdf" the tag is "docs/r1"; each PDF entry must contain "~",
                // since indexOf returning -1 makes substring throw.
                textView.setTag(file.substring(0,file.indexOf("~")));
                textView.setOnClickListener(this);
                flowLayoutPdf.addView(textView);

            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 0) {

            // The index is written into the bundle this fragment received, so the gallery also
            // sees img_file and pdf_file.
            args.putInt("index", (int) view.getTag());

            RadiologyImageGalleryFragment fragment = new RadiologyImageGalleryFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            // Adding to the back stack lets Back return to this list of labels.
            transaction.addToBackStack(null);
            transaction.commit();

        }
        else if (view.getId() == 1) {
            // getTag returns the prefix stored in displayData, passed on under "path".
            args.putString("path", String.valueOf(view.getTag()));

            RadiologyPdfViewerFragment fragment = new RadiologyPdfViewerFragment();
            fragment.setArguments(args);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
