package com.zallator.meddocket.ui.fragment;

/**
 * The hub that registration leads to: the same screen as MemberDetailsFragment.
 */
public class DashboardFragment extends MemberDetailsFragment {
}
