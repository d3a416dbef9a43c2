/*
 * Request carrying a list of CirclePubBean files plus SessionBean session fields; the list starts
 * empty rather than null.
 */
package com.veldalin.clock.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumPubReq extends SessionBean{
	private List<CirclePubBean> fileList = new ArrayList<CirclePubBean>();

	public List<CirclePubBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<CirclePubBean> fileList) {
		this.fileList = fileList;
	}
	
}
