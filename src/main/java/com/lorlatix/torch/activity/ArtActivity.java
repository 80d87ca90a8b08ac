package com.lorlatix.torch.activity;

/**
 * 美术: the agencies' page of MusicActivity, for category 5.
 */
public class ArtActivity extends MusicActivity {

	@Override
	protected int passP() {
		return 5;
	}
}
