package com.dornemex.re.housekeeper.wojia.main.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.wojia.main.fragment.FragmentFactory;

/**
 * The resident side's main screen ("wojia"): a home tab and a service tab at the bottom, each
 * showing the fragment FragmentFactory makes for its position.
 */
public class WJMainMenuActivity extends AppCompatActivity {
    private final BaseFragment[] mFragments = new BaseFragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_wj_main_menu);
        RadioGroup rgMain = findViewById(R.id.rg_wj_main);
        rgMain.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId == R.id.rb_wj_service ? 1 : 0));
        showTab(0);
    }

    private void showTab(int position) {
        if (mFragments[position] == null) {
            mFragments[position] = FragmentFactory.getFragment(position);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_wj_content, mFragments[position])
                .commitAllowingStateLoss();
    }
}
