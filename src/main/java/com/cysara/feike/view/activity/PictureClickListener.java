/*
 * Opens PictureShowActivity for a tapped sign-in photo, passing as KEY_PIC_URL the URL that
 * SignItemView stored as the image view's tag.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

class PictureClickListener implements View.OnClickListener {
    final SignItemView owner;

    PictureClickListener(SignItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, PictureShowActivity.class).putExtra("KEY_PIC_URL", (String) v.getTag()));
    }
}
