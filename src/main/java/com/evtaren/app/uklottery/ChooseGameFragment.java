/*
 * Shows a menu of five game tiles. Each tile asks the hosting UkLottoActivity to select the
 * matching navigation position defined in LottoFragmentHelper. onAttach casts the context to
 * UkLottoActivity, so this fragment can only be attached to that activity. The tile listeners use
 * the reference saved there. No view is built when there is no container.
 */
package com.evtaren.app.uklottery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evtaren.app.uklottery.core.LottoFragmentHelper;

public class ChooseGameFragment extends Fragment {
    protected ViewGroup view;
    protected UkLottoActivity activity;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (UkLottoActivity) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null container means the fragment has no place in a layout, so no view is inflated.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        this.view = (ViewGroup) inflater.inflate(R.layout.choose_game_fragment, container, false);
        this.view.findViewById(R.id.lotto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching is left to the activity. The fragment only passes the position
                // constant for the tile that was tapped.
                ChooseGameFragment.this.activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_LOTTO);
            }
        });
        this.view.findViewById(R.id.euro_millions).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseGameFragment.this.activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_EURO_MILLIONS);
            }
        });
        this.view.findViewById(R.id.thunderball).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseGameFragment.this.activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_THUNDERBALL);
            }
        });
        this.view.findViewById(R.id.set4life).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseGameFragment.this.activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_SET4LIFE);
            }
        });
        this.view.findViewById(R.id.lotto_hp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseGameFragment.this.activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_LOTTO_HOTPICKS);
            }
        });
        return this.view;
    }
}
