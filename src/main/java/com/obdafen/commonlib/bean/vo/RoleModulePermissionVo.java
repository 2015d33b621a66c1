/*
 * Models a role's module permissions as a tree: an id plus a list of Item nodes, and each Item can
 * hold further Items in childs to any depth. Both the outer class and Item are Parcelable. Each
 * writeToParcel writes fields in exactly the order its Parcel constructor reads them, so the two
 * must always change together. The nested ListConverter turns the whole Item list into one JSON
 * string and back with Gson for greenDAO storage.
 */
package com.obdafen.commonlib.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RoleModulePermissionVo implements Parcelable {
    public long id;
    /**
     * Top-level nodes. A null list survives a parcel round trip as null, because writeTypedList
     * marks it with -1 and createTypedArrayList returns null for that.
     */
    private List<Item> list;

    /**
     * Reads id, then the list, matching the order writeToParcel writes them; each Item is rebuilt
     * by Item.CREATOR.
     */
    protected RoleModulePermissionVo(Parcel in) {
        id = in.readLong();
        list = in.createTypedArrayList(Item.CREATOR);
    }

    public RoleModulePermissionVo(long id, List<Item> list) {
        this.id = id;
        this.list = list;
    }

    public static final Parcelable.Creator<RoleModulePermissionVo> CREATOR = new Parcelable.Creator<RoleModulePermissionVo>() {
        @Override
        public RoleModulePermissionVo createFromParcel(Parcel in) {
            return new RoleModulePermissionVo(in);
        }

        @Override
        public RoleModulePermissionVo[] newArray(int size) {
            return new RoleModulePermissionVo[size];
        }
    };

    /**
     * Leaves id at 0 and list null until the setters are called.
     */
    public RoleModulePermissionVo() {

    }

    /**
     * One node of the tree; because childs is a list of the same type, both parcelling and JSON
     * conversion recurse through every level.
     */
    public static class Item implements Parcelable {
        /**
         * Neither written to nor read from the parcel, so it is 0 after a round trip; Gson in
         * ListConverter does include it.
         */
        public long dbId;
        private int id;
        private String name;
        private String className;
        private String node;
        private String icon;
        /**
         * These three Object fields are also skipped by the parcel and come back null; Gson fills
         * them with whatever JSON type arrives, such as a String, a Double or a map.
         */
        private Object iconSelected;
        private Object bg;
        private Object bgSelected;
        private int level;
        private int que;
        private int address;
        private String detailName;
        private List<Item> childs;

        /**
         * Reads the ten parcelled fields in writeToParcel order; childs is rebuilt by this same
         * constructor through CREATOR for each nested item.
         */
        protected Item(Parcel in) {
            id = in.readInt();
            name = in.readString();
            className = in.readString();
            node = in.readString();
            icon = in.readString();
            level = in.readInt();
            que = in.readInt();
            address = in.readInt();
            detailName = in.readString();
            childs = in.createTypedArrayList(CREATOR);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public Item() {

        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Object getIconSelected() {
            return iconSelected;
        }

        public void setIconSelected(Object iconSelected) {
            this.iconSelected = iconSelected;
        }

        public Object getBg() {
            return bg;
        }

        public void setBg(Object bg) {
            this.bg = bg;
        }

        public Object getBgSelected() {
            return bgSelected;
        }

        public void setBgSelected(Object bgSelected) {
            this.bgSelected = bgSelected;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getQue() {
            return que;
        }

        public void setQue(int que) {
            this.que = que;
        }

        public int getAddress() {
            return address;
        }

        public void setAddress(int address) {
            this.address = address;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public List<Item> getChilds() {
            return childs;
        }

        public void setChilds(List<Item> childs) {
            this.childs = childs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeString(className);
            parcel.writeString(node);
            parcel.writeString(icon);
            parcel.writeInt(level);
            parcel.writeInt(que);
            parcel.writeInt(address);
            parcel.writeString(detailName);
            parcel.writeTypedList(childs);
        }
    }

    /**
     * greenDAO converter that stores the Item list, children included, as a single JSON text
     * value.
     */
    public static class ListConverter implements PropertyConverter<List<Item>, String> {
        private final Gson mGson = new Gson();

        @Override
        public List<Item> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps ArrayList<Item> at runtime, so Gson builds
            // Item objects instead of maps.
            Type listType = new TypeToken<ArrayList<Item>>(){}.getType();
            return mGson.fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<Item> entityProperty) {
            // Gson writes every non-transient field, so dbId and the Object fields kept out of the
            // parcel are stored here.
            return mGson.toJson(entityProperty);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeTypedList(list);
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
