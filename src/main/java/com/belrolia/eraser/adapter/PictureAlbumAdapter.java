/*
 * Binds image-store rows to grid cells that each show a thumbnail, a caption and a checkbox, and
 * tracks which rows are checked. Each caption is the bucket_display_name column followed by the
 * value at column index 2 in parentheses. Thumbnails come from ImageCache or, when
 * PictureActivity.mCheckLoadPic is set, from a LoadPicture task that decodes the file off the main
 * thread. Checked rows are kept as _id strings in mListCheck, read by callers through
 * getListCheck. The cursor field is reassigned with changeCursor and drives getCount, getAllPath
 * and get_bucket_id.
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

public class PictureAlbumAdapter extends CursorAdapter{

    private LayoutInflater mInflater;
    LoadPicture loadPicture;
    /**
     * _id strings of checked rows; String.equals lets contains and remove match the same row
     * across separate binds.
     */
    ArrayList<String> mListCheck=new ArrayList<String>();
    PictureDetail pd=new PictureDetail();
    Context context;
    /**
     * Raised only while bindView restores the checkbox, so the listener skips that programmatic
     * change.
     */
    boolean checkByCode=false;
    /**
     * getCount reads this field, not the base adapter's cursor, so both must be updated together.
     */
    Cursor cursor;
    ImageCache mImageCache;

    @Override
    public int getCount() {
        return cursor!=null?cursor.getCount():0;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }


    public PictureAlbumAdapter(Context context, Cursor c) {
        super(context, c);
        this.context=context;
        cursor=c;
        mInflater=LayoutInflater.from(context);
        mImageCache=new ImageCache();

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ImageView  imageView=(ImageView)view.findViewById(R.id.picture);
        TextView tv_album=(TextView)view.findViewById(R.id.tv_album);
        final String filePath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        final String mId=cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        final String mName=cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"))+" ("+cursor.getString(2)+")";
        tv_album.setText(mName);

        final ImageView layout_image=(ImageView)view.findViewById(R.id.layout_picture);
        final CheckBox cb_picture=(CheckBox)view.findViewById(R.id.cbselect_picture);

       Bitmap bitmap=mImageCache.getImage(filePath);
       // Marks which file this recycled ImageView now shows, for LoadPicture's check on
       // completion.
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

        // restore the checked state without the listener treating it as a user change
        checkByCode=true;
        // The listener still attached here belongs to the view's previous bind and captured that
        // row's mId, so the flag keeps it from editing the selection.
        cb_picture.setChecked(mListCheck.contains(mId));
        if(cb_picture.isChecked()){
            cb_picture.setVisibility(View.VISIBLE);
            layout_image.setVisibility(View.VISIBLE);
        }else{
            cb_picture.setVisibility(View.GONE);
            layout_image.setVisibility(View.GONE);
        }
        checkByCode=false;

        // Each bind installs a new listener that captures this row's mId, replacing the one from
        // the view's earlier row.
        cb_picture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!checkByCode){
                    if(isChecked){
                        mListCheck.add(mId);
                        cb_picture.setVisibility(View.VISIBLE);
                        layout_image.setVisibility(View.VISIBLE);
                    }else{
                        mListCheck.remove(mId);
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

    public ArrayList<String> getListCheck(){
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
            String pathPicture = params[0];
            // Runs on the background thread; the ImageView is only touched later in onPostExecute.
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
            // Skips the bitmap when the cell has since been rebound: a task for a.jpg whose view
            // is now tagged b.jpg leaves b's image in place.
            if(mImageView.getTag().equals(filePath) && bitmap!=null){
                mImageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Clears the selection, then swaps the cursor, closing the old one, and refreshes.
     */
    public void resetAdapter(Cursor c){
        mListCheck.clear();
        // Kept in step with changeCursor since the row walks below and getCount use this field.
        cursor=c;
        changeCursor(c);
        notifyDataSetChanged();
    }

    public void resetAdapter(){
        mListCheck.clear();
    }

    /**
     * Returns the _id of each row, not file paths, leaving the cursor on its last row; any
     * exception is printed and the ids gathered so far are returned.
     */
    public ArrayList<String> getAllPath(){
        ArrayList<String> allPath=new ArrayList<String>();
        try{
            if(cursor.moveToFirst()){
                do {
                    String mId=cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    allPath.add(mId);
                } while (cursor.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return allPath;
    }

    /**
     * Moves the cursor to the given row and parses that row's _id column; an out-of-range index
     * gives 0, and a parse failure or null cursor is caught and also gives 0.
     */
    public int get_bucket_id(int index){
        int id_bucket = 0;
        try{
            if(cursor.moveToPosition(index)){
                id_bucket =Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return id_bucket;
    }

    /**
     * Nulls only the field, so getCount reports zero while the base adapter's cursor is left open.
     */
    public void clearAdapter() {
        cursor= null;
        notifyDataSetChanged();
    }


}
