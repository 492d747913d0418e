/*
 * Holds one greenDAO DAO for each of five entities (MultipleItem, Message, OrderPicture,
 * UploadFaildPicture, User), all working over the same Database. The constructor first prepares a
 * per-session config for every DAO, then builds each DAO from its config and this session, then
 * registers each one under its entity class. The getters return these same instances for the life
 * of the session, and clear() empties the entity caches that the configs hold.
 */
package com.velnenex.servicestewardsimple.greendao.gen;

import com.velnenex.servicestewardsimple.adapter.feedback.MultipleItem;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.message.Message;
import com.velnenex.servicestewardsimple.entity.order.OrderPicture;
import com.velnenex.servicestewardsimple.entity.order.UploadFaildPicture;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig multipleItemDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig orderPictureDaoConfig;
    private final DaoConfig uploadFaildPictureDaoConfig;
    private final DaoConfig userDaoConfig;

    private final MultipleItemDao multipleItemDao;
    private final MessageDao messageDao;
    private final OrderPictureDao orderPictureDao;
    private final UploadFaildPictureDao uploadFaildPictureDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config from the shared map is cloned so that the identity scope set up next belongs
        // to this session only and does not change the map's entries; a DAO class missing from the
        // map makes get() return null and the clone call throw a NullPointerException.
        multipleItemDaoConfig = daoConfigMap.get(MultipleItemDao.class).clone();
        multipleItemDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        orderPictureDaoConfig = daoConfigMap.get(OrderPictureDao.class).clone();
        orderPictureDaoConfig.initIdentityScope(type);

        uploadFaildPictureDaoConfig = daoConfigMap.get(UploadFaildPictureDao.class).clone();
        uploadFaildPictureDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each receives
        // this session so it can reach the other registered DAOs.
        multipleItemDao = new MultipleItemDao(multipleItemDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        orderPictureDao = new OrderPictureDao(orderPictureDaoConfig, this);
        uploadFaildPictureDao = new UploadFaildPictureDao(uploadFaildPictureDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // registerDao maps an entity class to its DAO, which lets the base session's generic calls
        // such as insert(entity) find the right DAO from the object's class.
        registerDao(MultipleItem.class, multipleItemDao);
        registerDao(Message.class, messageDao);
        registerDao(OrderPicture.class, orderPictureDao);
        registerDao(UploadFaildPicture.class, uploadFaildPictureDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Dropping the cached entities makes later loads read rows from the database again instead of
     * returning objects cached earlier in this session.
     */
    public void clear() {
        multipleItemDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        orderPictureDaoConfig.clearIdentityScope();
        uploadFaildPictureDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public MultipleItemDao getMultipleItemDao() {
        return multipleItemDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public OrderPictureDao getOrderPictureDao() {
        return orderPictureDao;
    }

    public UploadFaildPictureDao getUploadFaildPictureDao() {
        return uploadFaildPictureDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
