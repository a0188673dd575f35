/*
 * Tests the album flow. PhotoActivity lists the two seeded albums, and a row starts
 * PhotoInfoActivity with a ClassPhoto extra whose pictures fill a grid. A tapped cell starts
 * ImagePagerActivity with the large picture URLs and the tapped index. The pager test checks the
 * indicator text, waits for the picture loaded over HTTP to reach its view, and checks that a tap
 * hides the top bar and that back finishes the screen.
 */
package com.lorvenix.eduteacher.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.PhotoActivity;
import com.lorvenix.eduteacher.activity.Manage.PhotoInfoActivity;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.bean.ClassPhoto;
import com.lorvenix.eduteacher.view.HackyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The class album, and its pictures full-screen. */
public class ClassAlbumTest extends BackendTest {

    /** The album list as MyPage opens it; taps the row-th album and answers the intent it starts. */
    private Intent openAlbum(int row) {
        PhotoActivity albums = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) albums.findViewById(R.id.listview)).getRefreshableView();
        // The count excludes the pull-to-refresh header, and row + 1 below skips that same header.
        waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertEquals(2, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        rows.performItemClick(null, row + 1, 0);
        return shadowOf(albums).getNextStartedActivity();
    }

    /** Taps the picture at position of the album's grid; the intent it starts. */
    private static Intent tapPicture(PhotoInfoActivity album, int position) {
        GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.gridview)).getRefreshableView();
        // A cell built by getView carries the adapter's click listener, so clicking it starts the
        // pager without laying the grid out.
        grid.getAdapter().getView(position, null, grid).performClick();
        return shadowOf(album).getNextStartedActivity();
    }

    @Test
    public void albumOpensItsPicturesInAGrid() {
        loginAs(TEACHER);
        Intent toAlbum = openAlbum(0);
        ClassPhoto photo = (ClassPhoto) toAlbum.getSerializableExtra(PhotoInfoActivity.PHOTOINFO);
        assertEquals("少儿美术班", photo.getCourseName());

        PhotoInfoActivity album = Robolectric.buildActivity(PhotoInfoActivity.class, toAlbum).setup().get();
        GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.gridview)).getRefreshableView();
        // Checked straight after setup with no wait, so the grid is filled from the extra alone,
        // not from a request.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.noneview).getVisibility());
        Intent toPager = tapPicture(album, 0);
        assertEquals(ImagePagerActivity.class.getName(), toPager.getComponent().getClassName());
        assertEquals(photo.getLargePictureList().get(0), toPager.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS)[0]);
    }

    @Test
    public void albumWithoutPicturesShowsThePlaceholder() {
        loginAs(TEACHER);
        Intent toAlbum = openAlbum(1);
        ClassPhoto photo = (ClassPhoto) toAlbum.getSerializableExtra(PhotoInfoActivity.PHOTOINFO);
        // Changed on the object the Intent holds, before the screen is built, so the album opens
        // with no pictures without touching the Backend.
        photo.setSmallPictures("");
        PhotoInfoActivity album = Robolectric.buildActivity(PhotoInfoActivity.class, toAlbum).setup().get();
        assertEquals(View.VISIBLE, album.findViewById(R.id.noneview).getVisibility());
    }

    @Test
    public void pagerOpensAtThePictureTappedWithItsNotes() {
        loginAs(TEACHER);
        PhotoInfoActivity album = Robolectric.buildActivity(PhotoInfoActivity.class, openAlbum(0)).setup().get();
        // Cell 2 is the third picture, which the pager must open at.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, tapPicture(album, 2)).setup().get();
        // The idle lets the pager apply its start page and indicator.
        shadowOf(Looper.getMainLooper()).idle();

        HackyViewPager pages = (HackyViewPager) pager.findViewById(R.id.pager);
        assertEquals(2, pages.getCurrentItem());
        // The indicator shows the position counted from 1 over the total, then the album's notes.
        assertEquals("[3/3]水彩入门课堂作品", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        // The picture shown is the one the stand-in serves (320 x 240), and a tap hides the bars.
        ImageView image = null;
        for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive and shown as well, so the user-visible hint
            // is what picks the current page's fragment.
            if (page.isVisible() && page.getUserVisibleHint()) {
                image = (ImageView) page.getView();
            }
        }
        final ImageView shown = image;
        // A 320-pixel-wide bitmap means the served picture has been decoded into the view, not
        // just any drawable set.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 320);
        shown.performClick();
        assertEquals(View.GONE, pager.findViewById(R.id.toplayout).getVisibility());

        // The indicator is checked straight after setCurrentItem, with no idle, so it must change
        // in the same call.
        pages.setCurrentItem(0);
        assertEquals("[1/3]水彩入门课堂作品", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        pager.findViewById(R.id.back).performClick();
        assertTrue(pager.isFinishing());
    }
}
