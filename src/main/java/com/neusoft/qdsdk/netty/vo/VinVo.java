/*
 * Holds a vehicle's numeric id, the vinMd5 string and a vinToken as a BaseBean value object.
 */
package com.neusoft.qdsdk.netty.vo;

import com.google.gson.annotations.SerializedName;
import com.neusoft.qdsdk.netty.BaseBean;

public class VinVo extends BaseBean {
	/**
	 * transient makes Gson skip vinId when serializing and deserializing, so the id never appears
	 * in the JSON. vinMd5 is written under the key vinMd5.
	 */
	private transient int vinId;
	@SerializedName("vinMd5")
	private String vinMd5;
	
	private String vinToken;

	public int getVinId() {
		return vinId;
	}

	public void setVinId(int vinId) {
		this.vinId = vinId;
	}

	public String getVinMd5() {
		return vinMd5;
	}

	public void setVinMd5(String vinMd5) {
		this.vinMd5 = vinMd5;
	}

	public String getVinToken() {
		return vinToken;
	}

	public void setVinToken(String vinToken) {
		this.vinToken = vinToken;
	}
	
	public void buildVinToken(){
		if(vinMd5 != null && "".equals(vinMd5)){
			
		}
	}

	@Override
	public String toString() {
		// Prints vinId and vinMd5 only, so vinToken does not appear in the output.
		return "VinVo{" +
				"vinId=" + vinId +
				", vinMd5='" + vinMd5 + '\'' +
				'}';
	}
}
