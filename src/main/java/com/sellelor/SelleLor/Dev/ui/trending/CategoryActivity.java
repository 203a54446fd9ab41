/*
 * Lists the episodes of one category. Three string extras (id, name and image URL) are handed to a
 * CategoryEpisodesFragment in the content container, and a separate transaction puts a
 * MiniPlayerFragment in the mini-player container.
 */
package com.sellelor.SelleLor.Dev.ui.trending;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellelor.SelleLor.Dev.R;

import app.browse.CategoryEpisodesFragment;

import app.ui.miniplayer.MiniPlayerFragment;

public class CategoryActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// Any missing extra reaches the fragment as null.
		String categoryId = getIntent().getStringExtra("argCategoryId");
		String categoryName = getIntent().getStringExtra("argCategoryName");
		String categoryImageUrl = getIntent().getStringExtra("argCategoryImageUrl");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The enter and exit animations are reused for the back-stack pop direction.
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		fragmentTransaction.replace(R.id.activity_category_container,
				CategoryEpisodesFragment.newInstance(categoryId, categoryName, categoryImageUrl));
		fragmentTransaction.commitAllowingStateLoss();
		// The two transactions commit in order, and each replaces whatever fragment already sits
		// in its container, so recreation after a configuration change swaps in new instances.
		FragmentTransaction miniPlayerTransaction = getSupportFragmentManager().beginTransaction();
		miniPlayerTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
		miniPlayerTransaction.replace(
				R.id.activity_category_miniplayer,
				MiniPlayerFragment.newInstance()
		);
		miniPlayerTransaction.commitAllowingStateLoss();
	}
}
