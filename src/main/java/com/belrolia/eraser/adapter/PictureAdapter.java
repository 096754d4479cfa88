/*
 * Binds image-store rows to grid cells that show a thumbnail and a checkbox, and tracks which rows
 * the user has checked. bindView fills each recycled cell with a cached bitmap when ImageCache has
 * one. Otherwise it shows a placeholder and, when PictureActivity.mCheckLoadPic is set, starts a
 * LoadPicture task that decodes the file off the main thread. Checked rows are held in mListCheck
 * as PictureDetail objects, which callers read through getListCheck. The cursor field mirrors the
 * adapter's cursor and drives getCount, get_bucket_id and getAllPath, so it is reassigned together
 * with changeCursor.
 */
package com.belrolia.eraser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolia.eraser.PictureActivity;
import com.belrolia.eraser.R;
import com.belrolia.eraser.model.PictureDetail;
import com.belrolia.eraser.util.ImageCache;

import java.util.ArrayList;

public class PictureAdapter extends CursorAdapter{

    private LayoutInflater mInflater;
    LoadPicture loadPicture;
    /**
     * Selected rows in the order the user checked them; contains and remove rely on
     * PictureDetail.equals, because bindView builds a new PictureDetail for the same row on every
     * bind.
     */
    ArrayList<PictureDetail> mListCheck=new ArrayList<PictureDetail>();
    Context context;
    /**
     * True only while bindView sets the checkbox itself, so the change listener ignores that
     * change.
     */
    boolean checkByCode=false;
    /**
     * Kept apart from the cursor CursorAdapter holds; getCount reads this one, so clearAdapter
     * setting it to null makes the list report zero rows.
     */
    Cursor cursor;
    ImageCache mImageCache;

    @Override
    public int getCount() {
        // A null cursor yields zero rows instead of throwing.
        return cursor!=null?cursor.getCount():0;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }


    public PictureAdapter(Context context, Cursor c) {
        super(context, c);
        this.context=context;
        cursor=c;
        mInflater=LayoutInflater.from(context);
        mImageCache=new ImageCache();

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv=(TextView)view.findViewById(R.id.tv_album);
        tv.setVisibility(View.GONE);
        final String filePath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        final ImageView  imageView=(ImageView)view.findViewById(R.id.picture);
        final ImageView layout_image=(ImageView)view.findViewById(R.id.layout_picture);
        final CheckBox cb_picture=(CheckBox)view.findViewById(R.id.cbselect_picture);
        Bitmap bitmap=mImageCache.getImage(filePath);
        // The tag records which file this recycled ImageView now shows; LoadPicture compares it
        // before applying its result.
        imageView.setTag(filePath);
        if(bitmap!=null){
             imageView.setImageBitmap(bitmap);
        }else{
            imageView.setImageResource(R.drawable.ic_image_wrong);
            if(PictureActivity.mCheckLoadPic){
                loadPicture=new LoadPicture(mImageCache, imageView, filePath);
                loadPicture.execute(filePath);
            }
        }

        String mId=cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        PictureDetail pd=new PictureDetail();
        pd.mId=mId;
        pd.mFilePath=filePath;

        // restore the checked state without the listener treating it as a user change
        checkByCode=true;
        // The listener still attached at this point is the one from this view's previous bind, so
        // without the flag it would add or remove that earlier row's PictureDetail.
        cb_picture.setChecked(mListCheck.contains(pd));
        if(cb_picture.isChecked()){
            cb_picture.setVisibility(View.VISIBLE);
            layout_image.setVisibility(View.VISIBLE);
        }else{
            cb_picture.setVisibility(View.GONE);
            layout_image.setVisibility(View.GONE);
        }
        checkByCode=false;

        // The listener reads the row from this tag, not from the local pd, so it always acts on
        // the row the checkbox is bound to now.
        cb_picture.setTag(pd);

        cb_picture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PictureDetail pd=(PictureDetail) buttonView.getTag();
                if(!checkByCode){
                    if(isChecked){
                        mListCheck.add(pd);
                        cb_picture.setVisibility(View.VISIBLE);
                        layout_image.setVisibility(View.VISIBLE);
                    }else{
                        mListCheck.remove(pd);
                        cb_picture.setVisibility(View.GONE);
                        layout_image.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    class ViewPicture {
         ImageView mImage;
         CheckBox mCheckBox;
    }

    @Override
    public String convertToString(Cursor cursor) {
        return cursor.getString(5);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if(getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View v=mInflater.inflate(R.layout.item_picture, parent, false);

        return v;
    }

    public ArrayList<PictureDetail> getListCheck(){
        return mListCheck;
    }

    class LoadPicture extends AsyncTask<String, Void, Bitmap>{
        ImageView mImageView;
        ImageCache mImageCache;
        String filePath;

        public LoadPicture(ImageCache mImageCache,ImageView imageView,String filepath) {
            this.mImageCache=mImageCache;
            this.mImageView=imageView;
            this.filePath=filepath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Decoding runs on the background thread, so no ImageView is touched here.
            String pathPicture = params[0];
            Bitmap mBitMap=mImageCache.decodeFile(pathPicture);
            return mBitMap;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(isCancelled()){
                bitmap = null;
            }
            // Drops the result if the view was recycled for another file meanwhile: a task started
            // for a.jpg finds the tag now b.jpg and leaves b's cell alone.
            if(mImageView.getTag().equals(filePath) && bitmap!=null){
                mImageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Swaps the cursor, closing the old one, and drops the whole selection before the refresh.
     */
    public void resetAdapter(Cursor c){
        // Assigned along with changeCursor because getCount and the row walks below read this
        // field rather than the base adapter's cursor.
        cursor=c;
        changeCursor(c);
        mListCheck.clear();
        notifyDataSetChanged();
    }

    public void resetAdapter(){
        mListCheck.clear();
    }

    /**
     * Moves the cursor to its first row and parses that row's bucket_id; an empty cursor gives 0,
     * and a non-numeric value throws NumberFormatException.
     */
    public int get_bucket_id(){
        int id_bucket = 0;
        if(cursor.moveToFirst()){
           id_bucket =Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")));
        }
        return id_bucket;
    }

    /**
     * Walks every row from the first, leaving the cursor on its last position; any exception,
     * including one from a null cursor, ends the walk and returns the rows collected so far.
     */
    public ArrayList<PictureDetail> getAllPath(){
        ArrayList<PictureDetail> allPath=new ArrayList<PictureDetail>();
        try{
            if(cursor.moveToFirst()){
                do {
                    PictureDetail pd=new PictureDetail();
                    pd.mFilePath=cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    pd.mId=cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    allPath.add(pd);

                } while (cursor.moveToNext());
            }
        }catch (Exception e) {
        }
        return allPath;
    }

    /**
     * Only the field is nulled, so getCount reports zero while the base adapter's cursor stays
     * open and attached.
     */
    public void clearAdapter() {
        cursor= null;
        notifyDataSetChanged();
    }

}
