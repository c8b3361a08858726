/*
 * Holds an inspection template as a serializable tree: TemplateData carries an update flag, a
 * version number and a list of ContentBean groups, each group holds FtestContentsBean test items,
 * and each item may hold one RecordsBean with the result, media lists and ItemBean judge entries.
 * A RecordsBean can be built from a PreMeasureTaskRecorder, copied from another RecordsBean, or
 * rebuilt from stored MeasureMentRecordsBean and MeasureMentJudgeBean rows. Each route fills a
 * different set of fields, so code that reads a record must allow for null or default values in
 * the fields its route skips. reset() clears what was entered for a record and keeps its
 * identifiers.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateData implements Serializable {

    private int is_update;
    private int latest_version;
    /**
     * Stays null until setContent is called; nothing here creates an empty list.
     */
    private List<ContentBean> content;

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public int getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(int latest_version) {
        this.latest_version = latest_version;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One group of test items with its facility and system names; ftest_contents is null until it
     * is set.
     */
    public static class ContentBean implements Serializable {
        private String facility_name;
        private String facility_uuid;
        private String fs_type_name;
        private String fsystem_name;
        private String ftest_uuid;
        private List<FtestContentsBean> ftest_contents;

        public String getFacility_name() {
            return facility_name;
        }

        public void setFacility_name(String facility_name) {
            this.facility_name = facility_name;
        }

        public String getFacility_uuid() {
            return facility_uuid;
        }

        public void setFacility_uuid(String facility_uuid) {
            this.facility_uuid = facility_uuid;
        }

        public String getFs_type_name() {
            return fs_type_name;
        }

        public String getFsystem_name() {
            return fsystem_name;
        }

        public void setFs_type_name(String fs_type_name) {
            this.fs_type_name = fs_type_name;
        }

        public void setFsystem_name(String fsystem_name) {
            this.fsystem_name = fsystem_name;
        }

        public String getFtest_uuid() {
            return ftest_uuid;
        }

        public void setFtest_uuid(String ftest_uuid) {
            this.ftest_uuid = ftest_uuid;
        }

        public List<FtestContentsBean> getFtest_contents() {
            return ftest_contents;
        }

        public void setFtest_contents(List<FtestContentsBean> ftest_contents) {
            this.ftest_contents = ftest_contents;
        }

        /**
         * One test item; records stays null until setRecords attaches a RecordsBean.
         */
        public static class FtestContentsBean implements Serializable {

            /**
             * Fixed so that Java serialization accepts stored instances as long as this value is
             * unchanged; the other nested classes declare none, so their ids are computed from the
             * class shape, and any field change breaks reading instances stored before it.
             */
            private static final long serialVersionUID = -1469639223644420228L;

            private String ftc_uuid;
            private String content;
            private String method;
            /**
             * Left at 0 by the constructor; only setTask_attr changes it.
             */
            private int task_attr;
            private String ftest_uuid;
            private String facility_uuid;

            private String tfacility_uuid;
            private RecordsBean records;

            public String getTfacility_uuid() {
                return tfacility_uuid;
            }

            public void setTfacility_uuid(String tfacility_uuid) {
                this.tfacility_uuid = tfacility_uuid;
            }

            /**
             * Copies only ftc_uuid, content, method and tfacility_uuid; ftest_uuid, facility_uuid
             * and records stay null and task_attr stays 0 until their setters run.
             */
            public FtestContentsBean(PreTemplate.ContentListBean contentListBean) {
                this.ftc_uuid = contentListBean.getFtc_uuid();
                this.content = contentListBean.getContent();
                this.method = contentListBean.getMethod();
                this.tfacility_uuid = contentListBean.getTfacility_uuid();
            }

            public String getFtc_uuid() {
                return ftc_uuid;
            }

            public void setFtc_uuid(String ftc_uuid) {
                this.ftc_uuid = ftc_uuid;
            }

            public String getFacility_uuid() {
                return facility_uuid;
            }

            public void setFacility_uuid(String facility_uuid) {
                this.facility_uuid = facility_uuid;
            }

            public int getTask_attr() {
                return task_attr;
            }

            public void setTask_attr(int task_attr) {
                this.task_attr = task_attr;
            }

            public String getFtest_uuid() {
                return ftest_uuid;
            }

            public void setFtest_uuid(String ftest_uuid) {
                this.ftest_uuid = ftest_uuid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getMethod() {
                return method;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public RecordsBean getRecords() {
                return records;
            }

            public void setRecords(RecordsBean records) {
                this.records = records;
            }

            public static class RecordsBean implements Serializable {

                /**
                 * Every new instance draws a fresh value here, including copies made by the
                 * RecordsBean copy constructor, which does not copy this field; only the
                 * MeasureMentRecordsBean constructor replaces it with the stored key.
                 */
                private String facForeignKey = Utils.getRandomFileName();
                private String workContent;
                /**
                 * Starts as "" rather than null, but the constructors can overwrite it with null
                 * from their source.
                 */
                private String result = "";
                private String ftcr_uuid;
                private String is_test;
                private String reason;
                private String judge_result;
                private String sub_time;
                private List<String> photos;
                private List<String> videos;
                private List<String> audios;
                private String facility_uuid;
                private String ftc_uuid;
                private String judge;
                private String attachment;
                private int is_attached;
                private List<ItemBean> item;
                /**
                 * Set only by the MeasureMentRecordsBean constructor or setPhotoTime; otherwise 0.
                 */
                private long photoTime;
                private String start_time;


                /**
                 * Leaves every field null or zero except facForeignKey and result; item stays
                 * null, so reset() throws NullPointerException on such an instance until setItem
                 * is called.
                 */
                public RecordsBean() {
                }

                /**
                 * Calls getRecord_attach() three times, so the recorder must return a non-null
                 * attachment holder or this throws NullPointerException; facility_uuid,
                 * attachment, is_attached, start_time and photoTime are not set on this route.
                 */
                public RecordsBean(PreMeasureTaskRecorder detailTaskRecorder, String ftc_uuid) {
                    this.workContent = detailTaskRecorder.getWork_record();
                    this.ftcr_uuid = detailTaskRecorder.getTestr_uuid();
                    this.result = detailTaskRecorder.getResult();
                    this.is_test = detailTaskRecorder.getIs_test();
                    this.reason = detailTaskRecorder.getReason();
                    this.judge_result = detailTaskRecorder.getJudge_value();
                    this.sub_time = detailTaskRecorder.getSub_time();
                    this.audios = detailTaskRecorder.getRecord_attach().getAudio_list();
                    this.photos = detailTaskRecorder.getRecord_attach().getImg_list();
                    this.videos = detailTaskRecorder.getRecord_attach().getVideo_list();
                    this.ftc_uuid = ftc_uuid;
                    this.judge = detailTaskRecorder.getJudge();
                    this.item = detailTaskRecorder.getItem();
                }

                /**
                 * Builds new lists for photos, videos, audios and item, and a new ItemBean for
                 * each source item, so editing the copy's lists or item values leaves the source
                 * unchanged; a null source list becomes an empty list, e.g. null photos gives a
                 * list of size 0. start_time and photoTime are not copied and stay null and 0.
                 */
                public RecordsBean(RecordsBean recordsBean) {
                    this.result = recordsBean.result;
                    this.is_test = recordsBean.getIs_test();
                    this.judge_result = recordsBean.getJudge_result();
                    this.reason = recordsBean.getReason();
                    this.sub_time = recordsBean.getSub_time();

                    this.photos = new ArrayList<>();
                    if (recordsBean.getPhotos() != null) {
                        this.photos.addAll(recordsBean.getPhotos());
                    }

                    this.videos = new ArrayList<>();
                    if (recordsBean.getVideos() != null) {
                        this.videos.addAll(recordsBean.getVideos());
                    }

                    this.audios = new ArrayList<>();
                    if (recordsBean.getAudios() != null) {
                        this.audios.addAll(recordsBean.getAudios());
                    }

                    this.workContent = recordsBean.getWorkContent();
                    this.ftcr_uuid = recordsBean.getFtcr_uuid();
                    this.facility_uuid = recordsBean.getFacility_uuid();
                    this.ftc_uuid = recordsBean.getFtc_uuid();
                    this.judge = recordsBean.getJudge();
                    this.attachment = recordsBean.attachment;
                    this.is_attached = recordsBean.is_attached;
                    this.item = new ArrayList<>();

                    // A null source item list leaves the copy with the empty list made just above.
                    if (recordsBean.getItem() != null) {
                        for (int i = 0; i < recordsBean.getItem().size(); i++) {
                            ItemBean itemBean = new ItemBean(recordsBean.getItem().get(i));
                            this.item.add(itemBean);
                        }
                    }
                }

                /**
                 * Rebuilds a record from stored rows: the comma-joined media strings are turned
                 * into lists by Utils.getPartInfo and the stored facForeignKey replaces the random
                 * one. itemBeans must not be null because its size is read; an empty list gives an
                 * empty item list.
                 */
                public RecordsBean(MeasureMentRecordsBean recordsBean, List<MeasureMentJudgeBean> itemBeans) {
                    this.facForeignKey = recordsBean.facForeignKey;
                    this.photos = Utils.getPartInfo(recordsBean.photos, ",");
                    this.videos = Utils.getPartInfo(recordsBean.videos, ",");
                    this.audios = Utils.getPartInfo(recordsBean.audios, ",");
                    this.workContent = recordsBean.workContent;
                    this.ftcr_uuid = recordsBean.ftcrUuid;
                    this.facility_uuid = recordsBean.facilityUuid;
                    this.ftc_uuid = recordsBean.ftcUuid;
                    this.judge = recordsBean.judge;
                    this.attachment = recordsBean.attachment;
                    this.is_attached = recordsBean.isAttached;

                    this.result = recordsBean.result;
                    this.is_test = recordsBean.isTest;
                    this.reason = recordsBean.reason;
                    this.judge_result = recordsBean.judgeResult;
                    this.sub_time = recordsBean.subTime;
                    this.start_time = recordsBean.beginTime;
                    this.photoTime = recordsBean.photoTime;

                    // Items are added in the order of itemBeans, so the judge entries keep the
                    // order of the rows passed in.
                    List<ItemBean> items = new ArrayList<>();

                    for (int i = 0; i < itemBeans.size(); i++) {
                        ItemBean itemBean = new ItemBean(itemBeans.get(i));
                        items.add(itemBean);
                    }
                    this.item = items;
                }


                public String getFacForeignKey() {
                    return facForeignKey;
                }

                public void setFacForeignKey(String facForeignKey) {
                    this.facForeignKey = facForeignKey;
                }

                public String getResult() {
                    return result;
                }

                public void setResult(String result) {
                    this.result = result;
                }

                /**
                 * Clears what was entered: the media lists become null, unlike the empty lists the
                 * copy constructor makes, so readers must handle both; the text fields become "",
                 * and each item keeps its title, type and options but gets value "". Identifiers,
                 * judge, attachment, sub_time, start_time and photoTime are kept. getItem() must
                 * not be null.
                 */
                public void reset() {
                    setPhotos(null);
                    setAudios(null);
                    setVideos(null);
                    setReason("");
                    setIs_test("");
                    setJudge_result("");
                    setWorkContent("");
                    setResult("");
                    for (ItemBean itemBean : getItem()) {
                        itemBean.setItem_value("");
                    }
                }

                public String getIs_test() {
                    return is_test;
                }

                public void setIs_test(String is_test) {
                    this.is_test = is_test;
                }

                public String getReason() {
                    return reason;
                }

                public void setReason(String reason) {
                    this.reason = reason;
                }

                public String getJudge_result() {
                    return judge_result;
                }

                public void setJudge_result(String judge_result) {
                    this.judge_result = judge_result;
                }

                public String getSub_time() {
                    return sub_time;
                }

                public void setSub_time(String sub_time) {
                    this.sub_time = sub_time;
                }


                public String getStart_time() {
                    return start_time;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public void setPhotoTime(long photoTime) {
                    this.photoTime = photoTime;
                }

                public long getPhotoTime() {
                    return photoTime;
                }

                public void setPhotos(List<String> photos) {
                    this.photos = photos;
                }

                public void setVideos(List<String> videos) {
                    this.videos = videos;
                }

                public void setAudios(List<String> audios) {
                    this.audios = audios;
                }

                public void setWorkContent(String workContent) {
                    this.workContent = workContent;
                }

                public List<String> getPhotos() {
                    return photos;
                }

                public List<String> getVideos() {
                    return videos;
                }

                public List<String> getAudios() {
                    return audios;
                }

                public String getWorkContent() {
                    return workContent;
                }

                public String getFtcr_uuid() {
                    return ftcr_uuid;
                }

                public void setFtcr_uuid(String ftcr_uuid) {
                    this.ftcr_uuid = ftcr_uuid;
                }

                public String getFacility_uuid() {
                    return facility_uuid;
                }

                public void setFacility_uuid(String facility_uuid) {
                    this.facility_uuid = facility_uuid;
                }

                public String getFtc_uuid() {
                    return ftc_uuid;
                }

                public void setFtc_uuid(String ftc_uuid) {
                    this.ftc_uuid = ftc_uuid;
                }

                public String getJudge() {
                    return judge;
                }

                public void setJudge(String judge) {
                    this.judge = judge;
                }

                public String getAttachment() {
                    return attachment;
                }

                public void setAttachment(String attachment) {
                    this.attachment = attachment;
                }

                public int getIs_attached() {
                    return is_attached;
                }

                public void setIs_attached(int is_attached) {
                    this.is_attached = is_attached;
                }

                public List<ItemBean> getItem() {
                    return item;
                }

                public void setItem(List<ItemBean> item) {
                    this.item = item;
                }

                /**
                 * One judge entry: a title, type and judge rule, two option labels, and the value
                 * entered for it.
                 */
                public static class ItemBean implements Serializable {

                    private String item_title;
                    private String item_type;
                    private String item_judge;
                    private String left_option;
                    private String right_option;
                    private String item_value;

                    /**
                     * The parameter order puts item_value third and item_judge fourth, unlike the
                     * field order, so callers must pass the value before the judge.
                     */
                    public ItemBean(String item_title, String item_type, String item_value, String item_judge, String left_option, String right_option) {
                        this.item_title = item_title;
                        this.item_type = item_type;
                        this.item_value = item_value;
                        this.item_judge = item_judge;
                        this.left_option = left_option;
                        this.right_option = right_option;
                    }


                    /**
                     * Maps a stored judge row field by field, including the value already entered.
                     */
                    public ItemBean(MeasureMentJudgeBean measureMentJudgeBean) {
                        this.item_title = measureMentJudgeBean.itemTitle;
                        this.item_type = measureMentJudgeBean.itemType;
                        this.item_judge = measureMentJudgeBean.itemJudge;
                        this.left_option = measureMentJudgeBean.leftOption;
                        this.right_option = measureMentJudgeBean.rightOption;
                        this.item_value = measureMentJudgeBean.itemValue;
                    }

                    /**
                     * Copies all six fields, so a copied item can have its value changed without
                     * touching the source.
                     */
                    public ItemBean(ItemBean itemBean) {
                        this.item_title = itemBean.getItem_title();
                        this.item_type = itemBean.getItem_type();
                        this.item_judge = itemBean.getItem_judge();
                        this.left_option = itemBean.getLeft_option();
                        this.right_option = itemBean.getRight_option();
                        this.item_value = itemBean.getItem_value();
                    }


                    public String getItem_value() {
                        return item_value;
                    }

                    public void setItem_value(String item_value) {
                        this.item_value = item_value;
                    }


                    public String getItem_title() {
                        return item_title;
                    }

                    public void setItem_title(String item_title) {
                        this.item_title = item_title;
                    }

                    public String getItem_type() {
                        return item_type;
                    }

                    public void setItem_type(String item_type) {
                        this.item_type = item_type;
                    }

                    public String getItem_judge() {
                        return item_judge;
                    }

                    public void setItem_judge(String item_judge) {
                        this.item_judge = item_judge;
                    }

                    public String getLeft_option() {
                        return left_option;
                    }

                    public void setLeft_option(String left_option) {
                        this.left_option = left_option;
                    }

                    public String getRight_option() {
                        return right_option;
                    }

                    public void setRight_option(String right_option) {
                        this.right_option = right_option;
                    }

                }
            }
        }
    }
}
