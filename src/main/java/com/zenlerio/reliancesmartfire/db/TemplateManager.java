/*
 * Keeps one inspection template as a serialized TemplateData object in a file named "Template"
 * under external storage. It reads the template back, builds input widgets for template items by
 * type code, and finds content entries by facility id. The single instance is created lazily under
 * a class lock. Every lookup goes through getTempletaContent, which reads and deserializes the
 * file again. storeTempleta replaces the whole file.
 */
package com.zenlerio.reliancesmartfire.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenlerio.reliancesmartfire.bean.ItemTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.widget.ContentRadioGroup2;
import com.zenlerio.reliancesmartfire.common.widget.SpinerSelectView;
import com.zenlerio.reliancesmartfire.common.widget.TitleEditView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检任务明细数据解析和管理。
 */

public class TemplateManager {
    /**
     * Item type codes, compared as strings against an item's item_type.
     */
    public static final String TEMPLATE_TYPE_TEXT = "1";
    public static final String TEMPLATE_TYPE_NUMBER = "2";
    public static final String TEMPLATE_TYPE_CHECKBOX = "3";
    public static final String TEMPLATE_TYPE_SPINER = "4";

    private static TemplateManager instance;
    /**
     * Absolute path of the file the template is serialized into.
     */
    private String url;

    private TemplateManager(String url) {
        this.url = url;
    }

    public static TemplateManager getTemplateInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    // The external storage root is read once, on the first call, and the path
                    // stays fixed after that.
                    File file = new File(Environment.getExternalStorageDirectory(), "Template");
                    instance = new TemplateManager(file.getAbsolutePath());

                }

            }

        }
        return instance;
    }


    /**
     * Holds the last template getTempleta read successfully; a failed read leaves the previous
     * value in place.
     */
    private TemplateData templateData;

    /**
     * A write failure, such as a TemplateData graph that cannot be serialized, is only logged, so
     * the caller gets no error.
     */
    public void storeTempleta(TemplateData templeta) {
        FileOutputStream fileOut = null;
        ObjectOutputStream objOut = null;
        try {
            // Opening the stream truncates any existing file, so the previous template is lost
            // even when the write fails afterwards.
            fileOut = new FileOutputStream(url);
            Log.i("000", "________" + url);
            objOut = new ObjectOutputStream(fileOut);
            objOut.writeObject(templeta);
            Log.i("000", "保存成功");
        } catch (Exception ex) {
            Log.i("000", "保存文件异常");
            ex.printStackTrace();
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (objOut != null) {
                try {
                    objOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The stored template's contents, empty when no template can be read.
     */
    public List<TemplateData.ContentBean> getTempletaContent() {
        TemplateData templateData = getTempleta();
        // A missing or unreadable file gives an empty list, so the lookup methods return null
        // rather than throwing.
        return templateData != null ? templateData.getContent() : new ArrayList<TemplateData.ContentBean>();
    }

    /**
     * 获得模板
     */
    public TemplateData getTempleta() {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(url));
            // A wrong stored type raises ClassCastException, which is caught like an I/O error and
            // yields null.
            templateData = (TemplateData) in.readObject();
            return templateData;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on any read failure, including when no template has ever been stored.
        return null;
    }

    /**
     * Text and number items both get a plain TitleEditView, with no number input mode. Checkbox
     * items get a ContentRadioGroup2 with the title and both option labels. Any other code,
     * including spinner "4", returns null, so callers must skip null results.
     */
    public ItemTemplate parseTempleta(TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean, Context activity) {
        String item_type = itemBean.getItem_type();
        if (TextUtils.equals(item_type, TEMPLATE_TYPE_TEXT) || TextUtils.equals(item_type, TEMPLATE_TYPE_NUMBER)) {
            TitleEditView view = new TitleEditView(activity);
            view.setContent(itemBean.getItem_title());
            view.setItemInfo(itemBean);
            return new ItemTemplate(view, item_type);
        }
        else if (TextUtils.equals(item_type, TEMPLATE_TYPE_CHECKBOX)) {
            ContentRadioGroup2 ContentRadioGroup2 = new ContentRadioGroup2(activity);

            ContentRadioGroup2.setItemInfo(itemBean);
            ContentRadioGroup2.setRadiosContent(itemBean.getItem_title(), itemBean.getLeft_option(), itemBean.getRight_option());
            return new ItemTemplate(ContentRadioGroup2, item_type);
        } else {
            return null;
        }


    }

    //只显示状态的
    public ItemTemplate parseTempleta(TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean, Context activity, boolean state) {
        String item_type = itemBean.getItem_type();
        if (TextUtils.equals(item_type, TEMPLATE_TYPE_TEXT)) {
            TitleEditView view = new TitleEditView(activity);
            view.setState(state);
            view.setContent(itemBean.getItem_title());
            view.setItemInfo(itemBean);
            return new ItemTemplate(view, item_type);
        } else if (TextUtils.equals(item_type, TEMPLATE_TYPE_CHECKBOX)) {
            ContentRadioGroup2 ContentRadioGroup2 = new ContentRadioGroup2(activity);
            ContentRadioGroup2.setState(state);
            ContentRadioGroup2.setItemInfo(itemBean);
            ContentRadioGroup2.setRadiosContent(itemBean.getItem_title(), itemBean.getLeft_option(), itemBean.getRight_option());
            return new ItemTemplate(ContentRadioGroup2, item_type);
        } else if (TextUtils.equals(item_type, TEMPLATE_TYPE_NUMBER)) {
            TitleEditView view = new TitleEditView(activity);
            view.setState(state);
            view.setContent(itemBean.getItem_title());
            view.setItemInfo(itemBean);
            view.setInputNumber();
            return new ItemTemplate(view, item_type);
        } else if (TextUtils.equals(item_type, TEMPLATE_TYPE_SPINER)) {

            SpinerSelectView view = new SpinerSelectView(activity);
            view.setState(state);
            view.setItemInfo(itemBean);
            view.setTitle(itemBean.getItem_title());
            Log.i("000", itemBean.getItem_title());
            return new ItemTemplate(view, item_type);
        } else {
            return null;
        }


    }

    /**
     * 获得此设备的的模板
     * 获取一个内容它包含一个test，即一个好几个item的内容
     */
    public TemplateData.ContentBean getFacTemplate(String facility_uuid) {
        // Linear scan in which the first entry with an equal facility_uuid wins; this is the same
        // match as getFacByfId. Returns null when nothing matches.
        List<TemplateData.ContentBean> content = getTempletaContent();
        for (int i = 0; i < content.size(); i++) {
            if (TextUtils.equals(content.get(i).getFacility_uuid(), facility_uuid)) {
                return content.get(i);
            }
        }
        return null;
    }


    /**
     * 获得此测试项的设备实例
     */
    public TemplateData.ContentBean getFacByTfId(String tfacility_uuid) {
        // Searches the tests nested inside each content entry and returns the parent entry of the
        // first test whose tfacility_uuid matches. For example, if entry A holds tests t1 and t2,
        // then "t2" returns A.
        List<TemplateData.ContentBean> content = getTempletaContent();
        for (TemplateData.ContentBean contentBean : content) {
            List<TemplateData.ContentBean.FtestContentsBean> ftestContentsBeen = contentBean.getFtest_contents();
            for (TemplateData.ContentBean.FtestContentsBean ftestContentsBean : ftestContentsBeen) {
                if (TextUtils.equals(ftestContentsBean.getTfacility_uuid(), tfacility_uuid)) {
                    return contentBean;
                }
            }
        }

        return null;
    }

    /**
     * 获取对应设备的实例
     */
    public TemplateData.ContentBean getFacByfId(String facility_uuid) {
        // Returns the first entry whose facility_uuid equals the argument, compared with
        // TextUtils.equals, so a null argument matches an entry with a null id.
        List<TemplateData.ContentBean> content = getTempletaContent();
        for (TemplateData.ContentBean contentBean : content) {
            if (TextUtils.equals(contentBean.getFacility_uuid(), facility_uuid)) {
                return contentBean;
            }
        }

        return null;
    }
}
