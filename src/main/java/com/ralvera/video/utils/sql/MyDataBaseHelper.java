/*
 * Keeps a per-category cache of video list items in one SQLite table and rebuilds beans from it.
 * insertData reads every stored row through selectData and compares each incoming item's title
 * against them. It inserts only titles not yet stored, and once more than ten rows exist it clears
 * the given category through deleteData and rereads the snapshot. The isNew field carries the
 * match result between loop steps and is reset to true after each incoming item. selectData wraps
 * the single stored picture in a one-element thumb list and puts user name and face into an
 * InfoBean.
 */
package com.ralvera.video.utils.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvera.video.bean.InfoBean;
import com.ralvera.video.bean.SmallListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the single table videoInfo, whose text columns mirror SmallListBean fields plus its
 * InfoBean; the autoincrement _id column is created but never read back by selectData.
 */
public class MyDataBaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "videoInfo";
    private static final String TITLE = "title";//标题
    private static final String PIC = "pic";//图片
    private static final String USER_NAME = "userName";//名字
    private static final String SHARE_URL = "shareUrl";//分享链接
    private static final String COMMENT = "comment";//评论
    private static final String HAND = "hand";//赞
    private static final String USER_IMAGE = "userImage";//头像
    private static final String LIKE_STATUS = "likeStatus";//关注
    private static final String ID = "id";//id
    private static final String CAT_ID = "catId";//分类id
    /**
     * Cleared when a stored row has the incoming title, and set back to true after each incoming
     * item, so every item starts its check as new.
     */
    private boolean isNew = true;


    /**
     * A null CursorFactory means default cursors; the caller picks the file name and schema
     * version.
     */
    public MyDataBaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; ID and CAT_ID are text, so insertData
        // compares them with String.equals.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + TITLE + " text," + PIC + " varchar(255),"
                + USER_NAME + " varchar(255)," + SHARE_URL + " varchar(255),"
                + COMMENT + " varchar(255)," + HAND + " varchar(255)," + USER_IMAGE + " varchar(255),"
                + LIKE_STATUS + " varchar(255)," + ID + " varchar(255)," + CAT_ID + " varchar(255))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入数据
     */
    public void insertData(List<SmallListBean> smallList, String catId) {
        //得到可写的数据库对象
        SQLiteDatabase db = getWritableDatabase();
        //插入结果，-1未成功
        long rowId = -1;

        //创建ContentValues对象,相当于putExtra
        ContentValues values = new ContentValues();
        //查询已有的数据
        List<SmallListBean> smallBeans = selectData();
        // With an empty table no title check runs, so every item of smallList is inserted,
        // duplicates among them included.
        if (smallBeans.size() <= 0) {//没有数据就直接插入
            for (int j = 0; j < smallList.size(); j++) {

                // One ContentValues is reused for all rows; all ten keys are put again each pass,
                // so nothing from the previous item remains.
                values.put(TITLE, smallList.get(j).getTitle());
                // Only the first thumbnail is stored, so each item needs a non-empty thumb list.
                values.put(PIC, smallList.get(j).getThumb().get(0));
                values.put(USER_NAME, smallList.get(j).getInfo().getName());
                values.put(SHARE_URL, smallList.get(j).getShare_url());
                values.put(COMMENT, smallList.get(j).getBahanum());
                values.put(HAND, smallList.get(j).getHand());
                values.put(USER_IMAGE, smallList.get(j).getInfo().getFace());
                values.put(LIKE_STATUS, smallList.get(j).getLike_status());
                values.put(ID, smallList.get(j).getId());
                // The category comes from the argument, not from the bean.
                values.put(CAT_ID, catId);

                //如果失败返回-1,成功返回新插入的id
                rowId = db.insert(TABLE_NAME, null, values);
            }

        } else {
            //有数据，判断要不要插入
            for (int i = 0; i < smallList.size(); i++) {
                // Titles are matched against stored rows of every category, so a title cached
                // under another category is skipped too.
                for (int j = 0; j < smallBeans.size(); j++) {
                    if (smallBeans.get(j).getTitle().equals(smallList.get(i).getTitle())) {
                        isNew = false;
                    }
                    //超过十条就删掉该分类的数据
                    if (smallBeans.size() > 10) {
                        // Example: 12 stored rows, 3 of them with catId "5"; the first such row
                        // triggers deleteData("5"), the reread leaves 9 rows, and since 9 is not
                        // over ten no further delete happens for this item.
                        if (smallBeans.get(j).getCatId().equals(catId)) {
                            deleteData(smallBeans.get(j).getCatId());
                            // The snapshot still held the deleted rows: read it again and check this title from the start.
                            smallBeans = selectData();
                            isNew = true;
                            // The loop increment turns -1 into 0, so the rescan begins at the
                            // first reread row.
                            j = -1;
                        }
                    }
                }
                // Rows inserted here are not added to smallBeans, so two items sharing a title
                // within one call are both inserted.
                if (isNew) {
                    values.put(TITLE, smallList.get(i).getTitle());
                    values.put(PIC, smallList.get(i).getThumb().get(0));
                    values.put(USER_NAME, smallList.get(i).getInfo().getName());
                    values.put(SHARE_URL, smallList.get(i).getShare_url());
                    values.put(COMMENT, smallList.get(i).getBahanum());
                    values.put(HAND, smallList.get(i).getHand());
                    values.put(USER_IMAGE, smallList.get(i).getInfo().getFace());
                    values.put(LIKE_STATUS, smallList.get(i).getLike_status());
                    values.put(ID, smallList.get(i).getId());
                    values.put(CAT_ID, catId);

                    //如果失败返回-1,成功返回新插入的id
                    rowId = db.insert(TABLE_NAME, null, values);
                }
                isNew = true;
            }
        }

        //关闭数据库
        db.close();
        //判断是否插入成功
        if (rowId != -1) {
            // rowId holds only the last insert's result; if no item was new it stays -1 and the
            // failure line is logged.
            Log.d("sql------===", "插入成功: " + rowId);

        } else {
            Log.d("sql----===", "插入失败: " + rowId);
        }
    }

    /**
     * 查询数据
     */
    public List<SmallListBean> selectData() {
        // Returns every row of every category in table order; an empty table gives an empty list,
        // which insertData treats as the first fill.
        List<SmallListBean> data = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            // A fresh list per row holding just the stored picture, matching insertData keeping
            // only the first thumbnail.
            List<String> pics = new ArrayList<>();
            InfoBean infoBean = new InfoBean();
            SmallListBean smallListBean = new SmallListBean();
            smallListBean.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            smallListBean.setShare_url(cursor.getString(cursor.getColumnIndex(SHARE_URL)));
            smallListBean.setHand(cursor.getString(cursor.getColumnIndex(HAND)));
            smallListBean.setBahanum(cursor.getString(cursor.getColumnIndex(COMMENT)));
            smallListBean.setLike_status(cursor.getString(cursor.getColumnIndex(LIKE_STATUS)));
            smallListBean.setId(cursor.getString(cursor.getColumnIndex(ID)));

            infoBean.setName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            infoBean.setFace(cursor.getString(cursor.getColumnIndex(USER_IMAGE)));
            String pic = cursor.getString(cursor.getColumnIndex(PIC));
            pics.add(pic);
            smallListBean.setCatId(cursor.getString(cursor.getColumnIndex(CAT_ID)));
            smallListBean.setThumb(pics);
            smallListBean.setInfo(infoBean);
            data.add(smallListBean);
        }
        cursor.close();
        return data;
    }


    /**
     * 按分类id删除数据
     */
    private void deleteData(String id) {
        // 1、得到数据库对象
        SQLiteDatabase db = getReadableDatabase();
        //2、执行sql--execSQL(sql);可以插入、删除、修改表数据但不能查询
        db.execSQL("delete from " + TABLE_NAME + " where catId=?", new String[]{id});
    }
}
