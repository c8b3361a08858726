/*
 * Mutable record of one inspection or maintenance task entry. It holds text, device name, place
 * and time, a problem description, and the audio, photo and video record strings. It also holds
 * result and environment codes, a device number and a facility uuid.
 */
package com.zenlerio.reliancesmartfire.bean;

/**
 * 巡检保养任务录入信息实体
 */
public class InputInfo {



	public String taskId;
	public String innerOrder;
	public String textRecord;
	public String fcDevName;
	public String fcDevPlace;
	public String fcDecTime;
	public String problemDesc;

	public String inspectAudioRecord;
	public String inspectPhotoRecord;
	public String inspectVideoRecord;


	/**
	 * Starts at -1, so an entry with no result chosen differs from 0, normal.
	 */
	public int result=-1;//结果  0正常  1异常  2下次再检
	/**
	 * Left at 0, the good-lifespan value, when never set.
	 */
	public int environment;//寿命或环境 0寿命良好  1环境不良
	public String devNo;//设备编号
	public String ownerPhoto;//业主名称


	public String facilityUuid;//设施uuid


	@Override
	public String toString() {
		// Builds debug text by concatenating fields; null fields print as the word null.
		return "InputInfo{" +
				"taskId='" + taskId + '\'' +
				", innerOrder=" + innerOrder +
				", textRecord='" + textRecord + '\'' +
				", fcDevName='" + fcDevName + '\'' +
				", fcDevPlace='" + fcDevPlace + '\'' +
				", fcDecTime='" + fcDecTime + '\'' +
				", problemDesc='" + problemDesc + '\'' +
				", inspectAudioRecord='" + inspectAudioRecord + '\'' +
				", inspectPhotoRecord='" + inspectPhotoRecord + '\'' +
				", inspectVideoRecord='" + inspectVideoRecord + '\'' +
				", result=" + result +
				", environment=" + environment +
				", devNo='" + devNo + '\'' +
				", ownerPhoto='" + ownerPhoto + '\'' +
				'}';
	}
}
