/*
 * Static greenDAO write helpers, each fetching its DAO from DBManager's session on every call.
 * updateUser works as an upsert keyed on userId: it copies seven fields onto the first matching
 * row, or hands the user to addData for insertion. addPicture queues a picture row for the
 * "upload" pass of UploadPictureService, and that pass calls reUploadPicture when the server
 * refuses a picture.
 */
package com.velnenex.servicestewardsimple.util;

import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.order.OrderPicture;
import com.velnenex.servicestewardsimple.entity.order.UploadFaildPicture;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.OrderPictureDao;
import com.velnenex.servicestewardsimple.greendao.gen.UploadFaildPictureDao;
import com.velnenex.servicestewardsimple.greendao.gen.UserDao;

import java.util.List;
import java.util.UUID;

/**
 * 数据表更新
 */
public class UserInfoUpdateUtil {
    /**
     * 用户信息表更新
     */
    public static void updateUser(User user){

        UserDao userDao = DBManager.getDaoSession().getUserDao();

        List<User> userList = userDao.queryBuilder().where(UserDao.Properties.UserId.eq(user.getUserId())).list();
        // If several rows share the userId, only the first one returned is updated, and the userId
        // itself is not rewritten.
        if(userList.size() != 0){
            User findUser = userList.get(0);
            findUser.setCompany(user.getCompany());
            findUser.setDepts(user.getDepts());
            findUser.setAvatar(user.getAvatar());
            findUser.setIsWork(user.getIsWork());
            findUser.setUserName(user.getUserName());
            findUser.setPhoneNumber(user.getPhoneNumber());
            findUser.setRefreshTime(user.getRefreshTime());
            // update writes the whole entity back by its key.
            userDao.update(findUser);
        }else{
            addData(user);
        }
    }

    /**
     * 向数据库添加数据
     */
    public static void addData(User user){
        UserDao userDao = DBManager.getDaoSession().getUserDao();
        // Inserts a new User built from eight copied fields rather than the argument itself, so
        // any other fields of the argument are not stored.
        User findUser = new User();
        findUser.setCompany(user.getCompany());
        findUser.setDepts(user.getDepts());
        findUser.setAvatar(user.getAvatar());
        findUser.setIsWork(user.getIsWork());
        findUser.setUserName(user.getUserName());
        findUser.setPhoneNumber(user.getPhoneNumber());
        findUser.setUserId(user.getUserId());
        findUser.setRefreshTime(user.getRefreshTime());
        userDao.insert(findUser);
    }

    /**
     * 图片表数据添加
     *
     */
    public static void addPicture(String orderPicture,String index,String billId){
        OrderPictureDao pictureDao = DBManager.getDaoSession().getOrderPictureDao();
        OrderPicture picture = new OrderPicture();
        // A random UUID key means every call inserts a new row, even for a bill and index that are
        // already queued.
        picture.setId(String.valueOf(UUID.randomUUID()));
        picture.setPictureStr(orderPicture);
        picture.setIndex(index);
        picture.setBillId(billId);
        pictureDao.insert(picture);
    }

    /**
     * 上传图片失败的地方保存到本地
     * orderPicture index billId
     */
    public static void reUploadPicture(String orderPicture, String index, String billId){
        // Rows here are read back by UploadPictureService for "reupload"; each refused picture
        // gets one row, under a random UUID key.
        UploadFaildPictureDao pictureDao = DBManager.getDaoSession().getUploadFaildPictureDao();
        UploadFaildPicture picture = new UploadFaildPicture();
        picture.setId(String.valueOf(UUID.randomUUID()));
        picture.setPictureStr(orderPicture);
        picture.setIndex(index);
        picture.setBillId(billId);
        pictureDao.insert(picture);
    }
}
