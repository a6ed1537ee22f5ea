/*
 * Process-wide map of stock images, built once on first getInstance from
 * WEB-INF/configuration/properties/stockimages.properties under APP_PATH. Each property key is an
 * image path and its value lists name, width, height and type separated by commas. The map key is
 * that path with underscores turned into spaces.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.OrderProperties;
import com.brivonix.cat.form.StockImage;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @class StockImageBag
 */
public class StockImageBag extends LinkedHashMap<String,StockImage>{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Lazily created under the class lock, so only one bag is built and loaded.
	 */
	private static StockImageBag _stockImageBag=null;
	private static final String STOCKIMAGE_SEPERATION_DELIMETER=",";
	static final Logger logger = LogManager.getLogger(StockImageBag.class.getName());

	/**
	 * private instantiation to create singleton
	 */
	private StockImageBag() {
		
	}
	
	/**
	 * The bag is assigned before init runs. If init throws a NumberFormatException or an enum
	 * lookup error, that exception leaves this call, and later calls return the partly filled bag
	 * without loading again.
	 */
	public static synchronized StockImageBag getInstance(){
		if(_stockImageBag == null) {
			_stockImageBag = new StockImageBag();
			// init writes through the static field rather than this, so the assignment above must
			// come first.
			_stockImageBag.init();
		}	
		return _stockImageBag;
	}
	
	/**
	 * loading of all stock image properties from stockimages.properties
	 */
	private void init() {
		StringTokenizer stk   = null;
		String          str   = null;
		Object          obj   = null;
		String       imagePath = null;
		StockImage   stockImg = null;
		FileInputStream fis = null;
		
		String stockImgsPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR +
				"WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration"  +
				ApplicationUtil.AMM_FILE_SEPERATOR + "properties";
		Properties prop = new OrderProperties();
		try {
			// A missing file is logged at debug level only and leaves the bag empty.
			fis = new FileInputStream(new File(stockImgsPath + ApplicationUtil.AMM_FILE_SEPERATOR + "stockimages.properties"));
			prop.load(fis);
			Enumeration e= prop.propertyNames();
			while(e.hasMoreElements()) {
				obj = e.nextElement();
				imagePath = obj !=null ? obj.toString() : "";
				obj = prop.getProperty(imagePath);
				// A key with no value gets the bare delimiter, which yields no tokens, so only the
				// path is set.
				str = obj !=null ? obj.toString() : STOCKIMAGE_SEPERATION_DELIMETER;
				
				stockImg = new StockImage();
				// StringTokenizer skips empty fields, so "Logo,,50" gives name Logo and width 50,
				// with height left unset.
				stk = new StringTokenizer(str, STOCKIMAGE_SEPERATION_DELIMETER);
				stockImg.setPath(imagePath);
				
				// Tokens fill name, width, height and type in that order, and missing ones stay
				// unset. "Logo,100,50,PNG" gives width 100, height 50 and type
				// ImageType.valueOf("PNG").
				if(stk.hasMoreTokens())
					stockImg.setName(stk.nextToken());
				if(stk.hasMoreTokens())
					stockImg.setWidth(Integer.parseInt(stk.nextToken()));
				if(stk.hasMoreTokens())
					stockImg.setHeight(Integer.parseInt(stk.nextToken()));
				if(stk.hasMoreTokens())
					stockImg.setType(StockImage.ImageType.valueOf(stk.nextToken()));
				
				// Key "my_logo.png" is stored as "my logo.png". If two keys differ only by "_"
				// versus space, they collide and the later put wins.
				_stockImageBag.put(imagePath.replaceAll("_", " "), stockImg);
			}
			
		} catch(FileNotFoundException e) {
			logger.debug("Exception Occured", e);	
		} catch (IOException e) {
			logger.error("Exception Occured in init() ", e);		
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}
	}
}
