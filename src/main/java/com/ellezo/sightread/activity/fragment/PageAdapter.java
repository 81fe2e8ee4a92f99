/*
 * Supplies one PageFragment per note name to a pager, pairing each name with the octave at the
 * same index and the shared clef; getCount sets how many pages getItem builds.
 */
package com.ellezo.sightread.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PageAdapter extends FragmentPagerAdapter {

    private int count;
    private String[] noteName;
    private int [] octave;
    private String clef;

    public PageAdapter(FragmentManager fm,String clef,String[] noteName,int[] octave) {
        super(fm);
        this.noteName = noteName;
        this.octave = octave;
        this.clef = clef;
    }

    @Override
    public int getCount() {
        return noteName.length;
    }

    @Override
    public Fragment getItem(int position) {
        // octave must have at least as many entries as noteName, since the page count comes from
        // noteName alone.
        return PageFragment.newInstance(clef,noteName[position],octave[position]);
    }



}
