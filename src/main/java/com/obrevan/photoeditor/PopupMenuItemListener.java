/*
 * Carries out the four commands of the picture popup on the photo path at the holder's current
 * adapter position. Ids 1 and 4 open EditImageActivity and ShareActivity with that path as the
 * intent data. Id 2 starts a crop through CropHelper. Id 3 deletes the file and refreshes the
 * list. Any other id returns false, so the menu treats the click as unhandled.
 */
package com.obrevan.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final EditMenuClickListener owner;

    PopupMenuItemListener(EditMenuClickListener editMenuClickListener) {
        owner = editMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                Intent intent = new Intent(owner.holder.adapter.activity, EditImageActivity.class);
                // Here the stored path is parsed directly as a Uri, while case 2 builds a file Uri
                // from the same path.
                intent.setData(Uri.parse(owner.holder.adapter.photoPaths.get(owner.holder.getAdapterPosition())));
                owner.holder.adapter.activity.startActivity(intent);
                return true;
            }
            case 2: {
                Uri photoUri = android.net.Uri.fromFile(new File(owner.holder.adapter.photoPaths.get(owner.holder.getAdapterPosition())));
                CropHelper.startCrop(owner.holder.adapter.activity, photoUri);
                return true;
            }
            case 3: {
                // The list is reloaded and redrawn only when deleteFileAtPath reports success. The
                // toast comes after the refresh.
                if (owner.holder.adapter.activity.deleteFileAtPath(owner.holder.adapter.photoPaths.get(owner.holder.getAdapterPosition()))) {
                    owner.holder.adapter.loadPhotos();
                    owner.holder.adapter.activity.adapter.notifyDataSetChanged();
                    Toast.makeText(owner.holder.adapter.activity, R.string.file_deleted, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case 4: {
                Intent intent = new Intent(owner.holder.adapter.activity, ShareActivity.class);
                intent.setData(Uri.parse(owner.holder.adapter.photoPaths.get(owner.holder.getAdapterPosition())));
                owner.holder.adapter.activity.startActivity(intent);
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
