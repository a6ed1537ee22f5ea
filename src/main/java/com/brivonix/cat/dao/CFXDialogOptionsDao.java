/*
 * Reads and writes the database rows behind CAT dialogs, where each dialog owns profiles, each
 * profile owns tabs, and each tab owns options whose settings are kept as a JSON properties
 * string. Most methods borrow their own connection from ADSConnectionPool, fetch SQL text by key
 * through QueryReader (a few statements are written inline), and hand the result sets, statements
 * and connection back in finally. Saves walk the dialog tree from the top down, so each child
 * insert can use the key generated for its parent. Option properties pass through
 * encryptPasswordInCatDialogProperties on the way in and decryptPasswordInCatDialogProperties on
 * the way out. The other methods handle workflow scripts, CATFX component links, workflow diagrams
 * stored as app preferences, and lookup lists of projects, subjects, systems, environments, tables
 * and columns.
 */
package com.brivonix.cat.dao;

import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFXDialogOptionsDao
{
	/**
	 * Used only to turn the timestamp columns read back from the database into display strings
	 * through getDateString.
	 */
	CommonDao commonDao = new CommonDao();

	/**
	 * Captured once, when the instance is built, and bound as both the created and the
	 * last-modified time by every insert and update below. A long-lived instance keeps writing
	 * this same value until saveProfileScript replaces it.
	 */
	Timestamp timeStamp = CommonDao.getDateTime();
	/**
	 * LINK_DATA and NODE_DATA serve two roles in saveUpdateDIALOGWorkflow: they are the keys of
	 * the arrays read from the diagram JSON, and they are also the kind value stored in each
	 * inserted workflow property row.
	 */
	private String	LINK_DATA;
	private String	NODE_DATA;
	private String	DIALOGFLOW;
	/**
	 * Name of the count column that saveUpdateDIALOGWorkflow reads from the property-count query.
	 */
	private String	TOTAL_ROWS;
	/**
	 * Fills the string constants that saveUpdateDIALOGWorkflow relies on; an instance made any
	 * other way would pass nulls as JSON keys.
	 */
	public CFXDialogOptionsDao()
	{
		LINK_DATA="linkDataArray";
		NODE_DATA="nodeDataArray";
		DIALOGFLOW="DIALOGFLOW";
		TOTAL_ROWS="TOTAL_ROWS";
	}
	/**
	 * This	method will be used to save/update CAT Dialog	Options.
	 */
	public boolean saveUpdateCATDialogOptions(List<CFXDialog> catDailogeList, int catId) throws DaoException
	{
		// Upserts each dialog in the list with its whole profile, tab and option tree. An id above
		// zero means the row exists and is updated; zero or less means it is inserted and the
		// generated key is carried down to its children. Each dialog is processed to the end,
		// including a final default-profile check, before the next one starts. The method returns
		// false at the first SQLException and true otherwise. Keys generated for new profiles are
		// kept only in locals and are not written back to the caller's objects.
		Connection con = null;
		PreparedStatement pstm	= null;
		PreparedStatement pstmcatcomp	= null;
		PreparedStatement pstmUpdateDiaOptions =	null;
		PreparedStatement pstmInsertDiaOptions =	null;
		ResultSet rr =	null;

		ResultSet		generatedId	= null;

		try
		{
			con = ADSConnectionPool.getConnection();
			// The dialog objects are read in list order; an empty list opens and releases a
			// connection and returns true.
			for(CFXDialog catDailog : catDailogeList)
			{
				int catdialogid =	catDailog.getId();

				List<CFXProfile> catDialogProfilelist =	catDailog.getCatDialogProfileList();
				// Starts as the dialog's own default id and is then overwritten by every profile
				// in the loop below. The value it holds after the loop feeds the default-profile
				// fallback at the end of this dialog.
				int		catDialogProfileId =catDailog.getCatDialogDefaultProfileId();
				// The two option statements are prepared again for each dialog, and the ones from
				// the previous dialog are released first. This way, rows batched for one dialog
				// are never sent with another.
				ADSConnectionPool.release(pstmInsertDiaOptions);
				ADSConnectionPool.release(pstmUpdateDiaOptions);
				pstmInsertDiaOptions = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdiaoption"));
				pstmUpdateDiaOptions	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatecatdiaoption"));
				// A positive id takes the update path; any other id inserts a new dialog row bound
				// to catId.
				if(catDailog.getId()>0){
					ADSConnectionPool.release(pstm);
					pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatecatdialogdiaid"));
					pstm.setString(1,catDailog.getName());
					pstm.setString(2,catDailog.getCatDialogProperties());
					pstm.setInt(3,catDailog.getCatDialogDefaultProfileId());
					pstm.setString(4, catDailog.getLastModifiedBy());
					pstm.setTimestamp(5, timeStamp);
					pstm.setInt(6, catdialogid);
					pstm.executeUpdate();
				} else{
					ADSConnectionPool.release(pstm);
					// The insert asks for CAT_DIALOG_ID to come back so that profiles inserted
					// later in this pass can refer to the new dialog.
					pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialog"),
							new String[]
							{"CAT_DIALOG_ID"});
					pstm.setString(1,catDailog.getName());
					pstm.setString(2,catDailog.getCatDialogProperties());
					pstm.setInt(3,catDailog.getCatDialogDefaultProfileId());
					pstm.setString(4, catDailog.getCreatedBy());
					pstm.setTimestamp(5, timeStamp);
					pstm.setString(6, catDailog.getLastModifiedBy());
					pstm.setTimestamp(7, timeStamp);
					pstm.setInt(8, catId);
					int result=	pstm.executeUpdate();
					if (result > 0)
					{
						generatedId =	pstm.getGeneratedKeys();

						if (generatedId.next())
						{
							// From here on, catdialogid holds the new key, so the profile inserts
							// and the default-profile query below target the new row. If no key
							// comes back, it keeps the incoming id.
							catdialogid = generatedId.getInt(1);
							ADSConnectionPool.release(pstmcatcomp);
							// Only the insert path links the new dialog to its CAT as a component
							// of type "D"; the update path adds no link.
							pstmcatcomp	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"),
									new String[]
									{"CATFX_CAT_COMPONENT_ID"});
							pstmcatcomp.setInt(1,catId);
							pstmcatcomp.setInt(2,catdialogid);
							pstmcatcomp.setString(3,"D");
							pstmcatcomp.executeUpdate();
							generatedId =	null;
						}
					}

				}

				// Each profile either updates in place, when its id is above zero, or is inserted
				// under catdialogid together with all of its tabs and options.
				for(int	i	= 0; i < catDialogProfilelist.size(); i++)
				{
					CFXProfile catProfile=	catDialogProfilelist.get(i);
					String		catDialogProfileName=	catProfile.getProfileName();
					catDialogProfileId =catProfile.getProfileId();

					List<CFXDialogTab> catDialogTabList = catProfile.getCatTabsList();
					// The existing-profile path renames the profile, then upserts each of its tabs
					// and batches each tab's options.
					if(catDialogProfileId > 0){
						ADSConnectionPool.release(pstm);
						pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatecatdialogprofile"));
						pstm.setString(1,catDialogProfileName);
						pstm.setString(2,catProfile.getLastModifiedBy());
						pstm.setTimestamp(3,timeStamp);
						pstm.setInt(4,catDialogProfileId);
						// The update is bound to both the profile id and the dialog id, so a
						// profile id sent with the wrong dialog changes no row.
						pstm.setInt(5,catdialogid);
						pstm.executeUpdate();

						for(int j=0;j < catDialogTabList.size(); j++)
						{
							CFXDialogTab catDialogTab=catDialogTabList.get(j);

							// Tabs follow the same rule as dialogs: a positive id is updated under
							// this profile, and anything else is inserted with a generated
							// CAT_DIALOG_TAB_ID.
							if(catDialogTab.getTabId()>0){
								ADSConnectionPool.release(pstm);
								pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatecatdialogtab"));
								pstm.setString(1,catDialogTab	.getDialogTabName());
								pstm.setString(2,catDialogTab.getTabProperties());
								pstm.setString(3,catDialogTab.getLastModifiedBy());
								pstm.setTimestamp(4,timeStamp);
								pstm.setInt(5,catDialogTab.getTabId());
								pstm.setInt(6,catDialogProfileId);
								pstm.executeUpdate();

							}else{
								int catDialogTabId=0;
								ADSConnectionPool.release(pstm);
								pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab"),
										new String[]
										{"CAT_DIALOG_TAB_ID"});
								pstm.setInt(1,catDialogProfileId);
								pstm.setString(2,catDialogTab	.getDialogTabName());
								pstm.setString(3,catDialogTab.getTabProperties());
								pstm.setString(4,catDialogTab.getCreatedBy());
								pstm.setTimestamp(5, timeStamp);
								pstm.setString(6, catDialogTab.getLastModifiedBy());
								pstm.setTimestamp(7, timeStamp);
								int result = pstm.executeUpdate();
								if (result > 0)
								{
									generatedId =	pstm.getGeneratedKeys();

									if (generatedId.next())
									{
										catDialogTabId = generatedId.getInt(1);
										generatedId =	null;
										// The new key is written back into the tab object. The
										// option binds below read getTabId(), so this is what
										// attaches the new options to the new tab rather than to
										// id 0.
										catDialogTab.setTabId(catDialogTabId);
									}
								}
							}
							List<CATOption>	catOptionsList =	catDialogTab.getCatOptionsList();
							for(int	k	= 0; k < catOptionsList.size(); k++)
							{
								CATOption catOption=catOptionsList.get(k);
								// This call changes the CATOption in place. After the save, the
								// caller's option list holds the encrypted defaultValue for masked
								// text boxes.
								encryptPasswordInCatDialogProperties(catOption);
								// Options with a positive id join the update batch; all others
								// join the insert batch. Both batches belong to this tab and are
								// sent together once its options have been walked.
								if(catOption.getCatOptionId()>0){
									pstmUpdateDiaOptions.setString(1,catOption.getCatOptionProperties());
									pstmUpdateDiaOptions.setString(2,catOption.getCatOptionName());
									pstmUpdateDiaOptions.setString(3,catOption.getLastModifiedBy());
									pstmUpdateDiaOptions.setTimestamp(4,timeStamp);
									pstmUpdateDiaOptions.setInt(5, catDialogTab.getTabId());
									pstmUpdateDiaOptions.setInt(6,catOption.getCatOptionId());
									pstmUpdateDiaOptions.addBatch();
									// Clearing after addBatch makes sure no value from this row
									// carries over into the next row queued on the same statement.
									pstmUpdateDiaOptions.clearParameters();
								}else{
									pstmInsertDiaOptions.setInt(1, catDialogTab.getTabId());
									pstmInsertDiaOptions.setString(2,catOption.getCatOptionProperties());
									pstmInsertDiaOptions.setString(3,catOption.getCatOptionName());
									pstmInsertDiaOptions.setString(4, catOption.getCreatedBy());
									pstmInsertDiaOptions.setTimestamp(5, timeStamp);
									pstmInsertDiaOptions.setString(6, catOption.getLastModifiedBy());
									pstmInsertDiaOptions.setTimestamp(7, timeStamp);
									pstmInsertDiaOptions.addBatch();
									pstmInsertDiaOptions.clearParameters();
								}

							}
							// The insert batch always runs before the update batch. A tab with no
							// options sends two empty batches.
							pstmInsertDiaOptions.executeBatch();
							pstmUpdateDiaOptions.executeBatch();
						}
					}
					else{

						// New profile path: insert the profile under catdialogid, then insert
						// every tab and option beneath it.
						ADSConnectionPool.release(pstm);
						pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogprofile"),
								new String[]
								{"CAT_DIALOG_PROFILE_ID"});
						pstm.setInt(1,catdialogid);
						pstm.setString(2,catDialogProfileName);
						pstm.setString(3, catProfile.getCreatedBy());
						pstm.setTimestamp(4, timeStamp);
						pstm.setString(5, catProfile.getLastModifiedBy());
						pstm.setTimestamp(6, timeStamp);
						int result=	pstm.executeUpdate();
						if (result > 0)
						{
							generatedId =	pstm.getGeneratedKeys();
							if (generatedId.next())
							{
								// catDialogProfileId now holds the new profile's key. It is used
								// for the tab inserts and may become the dialog's default below.
								catDialogProfileId = generatedId.getInt(1);
								generatedId =	null;
							}
							// The default is matched by name, ignoring case. For example, if the
							// dialog's default profile name is "basic" and a new profile named
							// "Basic" is inserted, the dialog's default profile id is set to that
							// profile's new key. Existing profiles are not checked here.
							if(catDailog.getCatDialogDefaultProfileName()!=null){
								if(catDailog.getCatDialogDefaultProfileName().equalsIgnoreCase(catDialogProfileName)){
									ADSConnectionPool.release(pstm);
									pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatedefaultproidcatdialog"));
									pstm.setInt(1, catDialogProfileId);
									pstm.setInt(2, catdialogid);
									pstm.executeUpdate();
								}
							}
						}
						// Every tab of a new profile is inserted, whatever tab id it carries,
						// because the profile has just been created. Its options are likewise all
						// inserted, with none updated.
						for(int j=0;j<catDialogTabList.size();j++){
							int catDialogTabId=0;
							CFXDialogTab catDialogTab=catDialogTabList.get(j);
							ADSConnectionPool.release(pstm);
							pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab"),
									new String[]
									{"CAT_DIALOG_TAB_ID"});
							pstm.setInt(1,	catDialogProfileId);
							pstm.setString(2, catDialogTab.getDialogTabName());
							pstm.setString(3, catDialogTab.getTabProperties());
							pstm.setString(4, catDialogTab.getCreatedBy());
							pstm.setTimestamp(5, timeStamp);
							pstm.setString(6, catDialogTab.getLastModifiedBy());
							pstm.setTimestamp(7, timeStamp);
							result = pstm.executeUpdate();
							if (result > 0)
							{
								generatedId =	pstm.getGeneratedKeys();

								if (generatedId.next())
								{
									// Unlike the existing-profile path, this key stays in a local
									// variable and is not set on the tab object.
									catDialogTabId = generatedId.getInt(1);
									generatedId =	null;
								}
							}
							List<CATOption>	catOptionsList =	catDialogTab.getCatOptionsList();
							for(int	k	= 0; k < catOptionsList.size(); k++)
							{
								CATOption catOption=catOptionsList.get(k);
								encryptPasswordInCatDialogProperties(catOption);
								// catDialogTabId stays 0 if the tab insert returned no key, so the
								// options are then bound to tab id 0.
								pstmInsertDiaOptions.setInt(1, catDialogTabId);
								pstmInsertDiaOptions.setString(2,catOption.getCatOptionProperties());
								pstmInsertDiaOptions.setString(3,catOption.getCatOptionName());
								pstmInsertDiaOptions.setString(4, catOption.getCreatedBy());
								pstmInsertDiaOptions.setTimestamp(5, timeStamp);
								pstmInsertDiaOptions.setString(6, catOption.getLastModifiedBy());
								pstmInsertDiaOptions.setTimestamp(7, timeStamp);
								pstmInsertDiaOptions.addBatch();
								pstmInsertDiaOptions.clearParameters();
							}
							pstmInsertDiaOptions.executeBatch();

						}

						}
				}

				ADSConnectionPool.release(pstm);
				// Fallback default: if the stored default profile id is still 0, it is set to
				// catDialogProfileId. For example, if a new dialog with new profiles A then B has
				// no matching default name, the value left after the loop is B's key, so B becomes
				// the default. If the dialog has no profiles, the value is the dialog's own
				// incoming default id.
				pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdefprofidfrmcatdialog"));
				pstm.setInt(1, catdialogid);
				rr=	pstm.executeQuery();
				if(rr.next())
				{
					int catDefaultProId = rr.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID");
					if (0 == catDefaultProId)
					{
						ADSConnectionPool.release(pstm);
						pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatedefaultproidcatdialog"));
						pstm.setInt(1, catDialogProfileId);
						pstm.setInt(2, catdialogid);
						pstm.executeUpdate();
					}
				}

			}
		}
		catch(SQLException sqlException)
		{
			// Any SQLException stops the walk, so the remaining dialogs in the list are not
			// processed; the caller only sees false.
			DatabaseUtil.logger.error("Exception Occured in saveUpdateCATDialogOptions", sqlException);
			return false;
		}
		finally
		{
			// Earlier statements are released before they are reassigned, so only the last
			// ones assigned are left to release here.
			ADSConnectionPool.release(pstmInsertDiaOptions);
			ADSConnectionPool.release(pstmUpdateDiaOptions);
			ADSConnectionPool.release(rr,	pstm, con);
			ADSConnectionPool.release(generatedId,	pstmcatcomp);
		}
		return true;
	}

	/**
	 * Loads the dialog matching dialogId with its full tree, in four nested query levels: dialogs,
	 * then profiles per dialog, then tabs per profile, then options per tab. Each inner level runs
	 * one query per parent row on the same connection while the outer result sets are still open.
	 * On an SQLException the error is logged and the list built so far is returned, possibly empty
	 * or missing the dialog being read at the time.
	 */
	public List getCatDialogOptions(int	dialogId)
	{

		Connection							con				= null;
		PreparedStatement				pstm				= null;
		PreparedStatement				pstm1				= null;
		PreparedStatement				pstmtabs			= null;
		PreparedStatement				pstmOptions			= null;
		ResultSet	rs						= null;
		ResultSet	rs1						= null;
		ResultSet	rstabs					= null;
		ResultSet	rsoptions				= null;
		CATOption	catOption				= null;
		CFXProfile catProfile				= null;
		List<CATOption>				catOptionsList	= null;
		List<CFXDialogTab>	catDialogTabList= null;
		CFXDialog					catDialog		= null;
		List<CFXDialog>			catDialogList	= new ArrayList<CFXDialog>();
		List<CFXProfile>			catProfileList	= null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogwherecatdailougeid"));

			pstm.setInt(1, dialogId);
			rs = pstm.executeQuery();
			while (rs.next())
			{
				// The previous dialog's profile statement and result set are released before pstm1
				// is prepared again for this dialog.
				ADSConnectionPool.release(rs1,	pstm1,	null);
				catDialog	= new CFXDialog(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setId(rs.getInt("CAT_DIALOG_ID"));
				catDialog.setName(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(rs.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(rs.getString("CAT_DIALOG_PROPERTIES"));
				catDialog.setCreatedBy(rs.getString("CREATED_BY"));
				catDialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				catDialog.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME")));
				catDialog.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				/**
				 * Queries for Profile
				 *
				 * */

				catProfileList	= new ArrayList<CFXProfile>();
				pstm1=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid"));
				pstm1.setInt(1,catDialog.getId());
				rs1	= pstm1.executeQuery();
				while(rs1.next())
				{
					catProfile	= new CFXProfile();
					catProfile.setProfileId(rs1.getInt("CAT_DIALOG_PROFILE_ID"));
					catProfile.setProfileName(rs1.getString("CAT_DIALOG_PROFILE_NAME"));
					catProfile.setCreatedBy(rs1.getString("CREATED_BY"));
					catProfile.setLastModifiedBy(rs1.getString("LAST_MODIFIED_BY"));
					catProfile.setCreatedDateTime(commonDao.getDateString(rs1.getTimestamp("CREATED_DATE_TIME")));
					catProfile.setLastModifiedDateTime(commonDao.getDateString(rs1.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					// The tab list starts as null and is replaced at the end of this profile's
					// loop, once its tabs have been read.
					catProfile.setCatTabsList(null);
					ADSConnectionPool.release(rstabs,	pstmtabs,	null);
					// The default profile name is filled only when a profile's id equals the
					// dialog's stored default id. If none matches, the name is left as the
					// CFXDialog constructor sets it.
					if(catDialog.getCatDialogDefaultProfileId() == catProfile.getProfileId()){
						catDialog.setCatDialogDefaultProfileName(catProfile.getProfileName());
					}
					pstmtabs=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid"));
					pstmtabs.setInt(1, catProfile.getProfileId());
					rstabs=pstmtabs.executeQuery();
					catDialogTabList=new ArrayList<CFXDialogTab>();
					while(rstabs.next())
					{
						CFXDialogTab catDialogTab=new CFXDialogTab();
						catDialogTab.setTabId(rstabs.getInt("CAT_DIALOG_TAB_ID"));
						catDialogTab.setTabProperties(rstabs.getString("CAT_DIALOG_TAB_PROPERTIES"));
						catDialogTab.setDialogTabName(rstabs.getString("CAT_DIALOG_TAB_NAME"));
						catDialogTab.setCreatedBy(rstabs.getString("CREATED_BY"));
						catDialogTab.setLastModifiedBy(rstabs.getString("LAST_MODIFIED_BY"));
						catDialogTab.setCreatedDateTime(commonDao.getDateString(rstabs.getTimestamp("CREATED_DATE_TIME")));
						catDialogTab.setLastModifiedDateTime(commonDao.getDateString(rstabs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						catOptionsList	= new ArrayList<CATOption>();
						// The tab-level and option-level statements are likewise released one
						// iteration behind; finally releases the last ones.
						ADSConnectionPool.release(rsoptions,	pstmOptions,	null);
						pstmOptions	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogoptionswheretabid"));
						pstmOptions.setInt(1,catDialogTab.getTabId());
						rsoptions	= pstmOptions.executeQuery();
						while (rsoptions.next())
						{
							catOption	= new CATOption();
							catOption.setCatOptionId(rsoptions.getInt("CAT_DIALOG_OPTION_ID"));
							catOption.setCatOptionName(rsoptions.getString("CAT_DIALOG_OPTION_NAME"));
							catOption.setCatOptionProperties(rsoptions.getString("CAT_DIALOG_OPTION_PROPERTIES"));
							// Decryption runs right after the properties are set, so the returned
							// option carries the plain defaultValue for masked text boxes.
							decryptPasswordInCatDialogProperties(catOption);
							catOption.setCreatedBy(rsoptions.getString("CREATED_BY"));
							catOption.setLastModifiedBy(rsoptions.getString("LAST_MODIFIED_BY"));
							catOption.setCreatedDateTime(commonDao.getDateString(rsoptions.getTimestamp("CREATED_DATE_TIME")));
							catOption.setLastModifiedDateTime(commonDao.getDateString(rsoptions.getTimestamp("LAST_MODIFIED_DATE_TIME")));
							catOptionsList.add(catOption);
						}

						catDialogTab.setCatOptionsList(catOptionsList);
						catDialogTabList.add(catDialogTab);
					}
					catProfile.setCatTabsList(catDialogTabList);
					catProfileList.add(catProfile);
				}
				catDialog.setCatDialogProfileList(catProfileList);
				catDialogList.add(catDialog);
			}
		}
		catch (SQLException sqlException)
		{
			// The error is logged but not rethrown, so callers cannot tell a failed load from an
			// empty one.
			DatabaseUtil.logger.error("Exception Occured in getCatDialogOptions", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rsoptions,	pstmOptions,	null);
			ADSConnectionPool.release(rstabs,	pstmtabs,	null);
			ADSConnectionPool.release(rs1,	pstm1,	null);
			ADSConnectionPool.release(rs,	pstm,con);
		}
		return catDialogList;

	}
	
	/**
	 * Same four-level load as getCatDialogOptions, but the top query selects every dialog of a CAT
	 * by catId instead of a single dialog. Profiles, tabs and options are read with the same keys
	 * and the same per-row queries.
	 */
	public List getCatDialogOptionsForCatId(int	catId)
	{

		Connection							con				= null;
		PreparedStatement				pstm				= null;
		PreparedStatement				pstm1				= null;
		PreparedStatement				pstmtabs			= null;
		PreparedStatement				pstmOptions			= null;
		ResultSet	rs						= null;
		ResultSet	rs1						= null;
		ResultSet	rstabs					= null;
		ResultSet	rsoptions				= null;
		CATOption	catOption				= null;
		CFXProfile catProfile				= null;
		List<CATOption>				catOptionsList	= null;
		List<CFXDialogTab>	catDialogTabList= null;
		CFXDialog					catDialog		= null;
		List<CFXDialog>			catDialogList	= new ArrayList<CFXDialog>();
		List<CFXProfile>			catProfileList	= null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogwherecatdailougeForCatid"));

			pstm.setInt(1, catId);
			rs = pstm.executeQuery();
			while (rs.next())
			{
				ADSConnectionPool.release(rs1,	pstm1,	null);
				catDialog	= new CFXDialog(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setId(rs.getInt("CAT_DIALOG_ID"));
				catDialog.setName(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(rs.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(rs.getString("CAT_DIALOG_PROPERTIES"));
				catDialog.setCreatedBy(rs.getString("CREATED_BY"));
				catDialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				catDialog.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME")));
				catDialog.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				/**
				 * Queries for Profile
				 *
				 * */

				catProfileList	= new ArrayList<CFXProfile>();
				pstm1=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid"));
				pstm1.setInt(1,catDialog.getId());
				rs1	= pstm1.executeQuery();
				while(rs1.next())
				{
					catProfile	= new CFXProfile();
					catProfile.setProfileId(rs1.getInt("CAT_DIALOG_PROFILE_ID"));
					catProfile.setProfileName(rs1.getString("CAT_DIALOG_PROFILE_NAME"));
					catProfile.setCreatedBy(rs1.getString("CREATED_BY"));
					catProfile.setLastModifiedBy(rs1.getString("LAST_MODIFIED_BY"));
					catProfile.setCreatedDateTime(commonDao.getDateString(rs1.getTimestamp("CREATED_DATE_TIME")));
					catProfile.setLastModifiedDateTime(commonDao.getDateString(rs1.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					catProfile.setCatTabsList(null);
					ADSConnectionPool.release(rstabs,	pstmtabs,	null);
					if(catDialog.getCatDialogDefaultProfileId() == catProfile.getProfileId()){
						catDialog.setCatDialogDefaultProfileName(catProfile.getProfileName());
					}
					pstmtabs=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid"));
					pstmtabs.setInt(1, catProfile.getProfileId());
					rstabs=pstmtabs.executeQuery();
					catDialogTabList=new ArrayList<CFXDialogTab>();
					while(rstabs.next())
					{
						CFXDialogTab catDialogTab=new CFXDialogTab();
						catDialogTab.setTabId(rstabs.getInt("CAT_DIALOG_TAB_ID"));
						catDialogTab.setTabProperties(rstabs.getString("CAT_DIALOG_TAB_PROPERTIES"));
						catDialogTab.setDialogTabName(rstabs.getString("CAT_DIALOG_TAB_NAME"));
						catDialogTab.setCreatedBy(rstabs.getString("CREATED_BY"));
						catDialogTab.setLastModifiedBy(rstabs.getString("LAST_MODIFIED_BY"));
						catDialogTab.setCreatedDateTime(commonDao.getDateString(rstabs.getTimestamp("CREATED_DATE_TIME")));
						catDialogTab.setLastModifiedDateTime(commonDao.getDateString(rstabs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						catOptionsList	= new ArrayList<CATOption>();
						ADSConnectionPool.release(rsoptions,	pstmOptions,	null);
						pstmOptions	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogoptionswheretabid"));
						pstmOptions.setInt(1,catDialogTab.getTabId());
						rsoptions	= pstmOptions.executeQuery();
						while (rsoptions.next())
						{
							catOption	= new CATOption();
							catOption.setCatOptionId(rsoptions.getInt("CAT_DIALOG_OPTION_ID"));
							catOption.setCatOptionName(rsoptions.getString("CAT_DIALOG_OPTION_NAME"));
							catOption.setCatOptionProperties(rsoptions.getString("CAT_DIALOG_OPTION_PROPERTIES"));
							decryptPasswordInCatDialogProperties(catOption);
							catOption.setCreatedBy(rsoptions.getString("CREATED_BY"));
							catOption.setLastModifiedBy(rsoptions.getString("LAST_MODIFIED_BY"));
							catOption.setCreatedDateTime(commonDao.getDateString(rsoptions.getTimestamp("CREATED_DATE_TIME")));
							catOption.setLastModifiedDateTime(commonDao.getDateString(rsoptions.getTimestamp("LAST_MODIFIED_DATE_TIME")));
							catOptionsList.add(catOption);
						}

						catDialogTab.setCatOptionsList(catOptionsList);
						catDialogTabList.add(catDialogTab);
					}
					catProfile.setCatTabsList(catDialogTabList);
					catProfileList.add(catProfile);
				}
				catDialog.setCatDialogProfileList(catProfileList);
				catDialogList.add(catDialog);
			}
		}
		catch (SQLException sqlException)
		{
			// The logged message names getCatDialogOptions, the same text that method logs.
			DatabaseUtil.logger.error("Exception Occured in getCatDialogOptions", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rsoptions,	pstmOptions,	null);
			ADSConnectionPool.release(rstabs,	pstmtabs,	null);
			ADSConnectionPool.release(rs1,	pstm1,	null);
			ADSConnectionPool.release(rs,	pstm,con);
		}
		return catDialogList;

	}

	/**
	 * Deletes one option, bound to both the option id and its tab id. It returns true only when at
	 * least one row was removed; a missing match or an SQLException returns false.
	 */
	public boolean deleteCatDialogOption(int catDialogOptionId, int catDialogTabId)
	{
		boolean result = false;
		Connection con  = null;
		PreparedStatement pstm = null;
		try
		{
			con  =ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.delfrmcatdiaoptionwheroptionidandtabid"));
			pstm.setInt(1, catDialogOptionId);
			pstm.setInt(2, catDialogTabId);
			int i	= pstm.executeUpdate();
			if (i<=0){
				result = false;
			}
			else
			{
				result = true;
			}
		}
		catch(SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in deleteCatDialogOption", ex);
		}
		finally
		{
			ADSConnectionPool.release(null,pstm,con);
		}
		return result;
	}

	/**
	 * Builds a string with one "-first:second" segment for each row of the query. For example,
	 * rows (A, B) and (C, D) give "-A:B-C:D". With no rows the result is "".
	 */
	public String isCatOptionsAvailableinWorkflow(String CatID)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rst = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.isnewcatoptionavailable"));
			// CatID arrives as text and is parsed here. A non-numeric value throws
			// NumberFormatException, which the broad catch below turns into "".
			pstm.setInt(1, Integer.parseInt(CatID));
			rst = pstm.executeQuery();
			String message = "";
			StringBuilder sb = new StringBuilder();
			sb.append("");
			while(rst.next())
			{
				sb.append("-"+rst.getString(1)+":"+rst.getString(2));
			}
			message = sb.toString();
			return message;
		}
		catch(Exception e)
		{
			// Every exception, SQL or parse, yields "" without logging, so callers see the same
			// result as for a CAT with no rows.
			return "";
		}
		finally
		{
			ADSConnectionPool.release(rst,pstm,con);
		}
	}
	/**
	 * Returns the CONNECTIONS value of the last row the query yields, 0 when there are no rows,
	 * and also 0 after a logged SQL or number-format error.
	 */
	public int isConnectionAvailableinWorkflow(String CatID)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rst = null;
		int count=0;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.isConnectionAvailableinWorkflow"));
			pstm.setInt(1, Integer.parseInt(CatID));
			rst = pstm.executeQuery();
			while(rst.next())
			{
				count = rst.getInt("CONNECTIONS");
			}
		}
		catch(SQLException|NumberFormatException e)
		{
			DatabaseUtil.logger.error("Exception Occured in isConnectionAvailableinWorkflow", e);
		}
		finally
		{
			ADSConnectionPool.release(rst,pstm,con);
		}
		return count;
	}

	/**
	 * Deletes a profile bound to both its id and its dialog id, and returns true only when at
	 * least one row was removed.
	 */
	public boolean deleteCatProfile(int catProfileId,int catDialogId)
	{
		boolean result = false;
		Connection con = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.delfrmcatdialprofwhereprofidcatdiaid"));

			pstm.setInt(1, catProfileId);
			pstm.setInt(2, catDialogId);
			int i	= pstm.executeUpdate();
			if (i<=0){
				result = false;
			}
			else
			{
				result = true;
			}
		}
		catch(SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in deleteCatProfile", ex);
		}
		finally
		{
			ADSConnectionPool.release(null,pstm,con);
		}
		return result;
	}

	/**
	 * Reads COMPONENT_COUNT from the first row. Any value of 0 or more gives true, so a count of 0
	 * also gives true. Only a negative count, no row at all, or an exception gives false.
	 */
	public boolean isCatWorkFlowAvailableForMultipleDialogue(int catId)
	{
		boolean result = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rst = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.iscatWorkflowavailableformultipledialog"));
			pstm.setInt(1, catId);
			rst = pstm.executeQuery();
			if (rst.next())
			{
				if (rst.getInt("COMPONENT_COUNT") < 0){
					result = false;
				}
				else{
					result = true;
				}
			}
			else{
				result = false;
			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in isCatWorkFlowAvailableForMultipleDialogue", ex);
		}
		finally
		{
			ADSConnectionPool.release(rst,pstm,con);
		}
		return result;
	}
	/**
	 * For each dialog of the CAT, collects "id,name" strings for all of its profiles and the
	 * options of its stored default profile. The options are parsed from their JSON properties
	 * into typed fields, each with a fallback value. Because the catch is for Exception, a
	 * properties string that does not parse as a JSON object ends the whole load, and only the
	 * dialogs already added are returned.
	 */
	public List<CFXDialog> getCatProfileOptions(int catId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet resultSet = null;
		ResultSet resultSet1 = null;
		CFXDialog catDialog = null;
		CATOption catOption = null;
		List<CFXDialog> catDialogList = new ArrayList<CFXDialog>();
		List<CATOption> catOptionsList = null;
		List<String> profilesIdsNames = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdialogwherecatid"));
			pstm.setInt(1, catId);
			resultSet = pstm.executeQuery();
			while (resultSet.next())
			{
				catDialog = new CFXDialog(resultSet.getString("CAT_DIALOG_NAME"));
				profilesIdsNames = new ArrayList<String>();
				catDialog.setId(resultSet.getInt("CAT_DIALOG_ID"));
				catDialog.setName(resultSet.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(resultSet.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(resultSet.getString("CAT_DIALOG_PROPERTIES"));
				// Inner queries use pstm1 while the outer ResultSet is still being read. Each one
				// is released before the next is prepared, and the last one in finally.
				ADSConnectionPool.release(resultSet1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaprofilewherecatdiaid"));

				pstm1.setInt(1, catDialog.getId());
				resultSet1 = pstm1.executeQuery();
				while (resultSet1.next())
				{
					// Each entry joins the profile id and name with a comma; for example, id 12
					// and name "Default" give "12,Default".
					profilesIdsNames.add(resultSet1.getInt("CAT_DIALOG_PROFILE_ID") + "," + resultSet1.getString("CAT_DIALOG_PROFILE_NAME"));
				}
				catDialog.setCatDialogProfileIdsNamesList(profilesIdsNames);



				ADSConnectionPool.release(resultSet1, pstm1, null);
				// Options are loaded for the dialog's default profile id only, not for every
				// profile listed above.
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaoptionwhereprofid"));
				pstm1.setInt(1, catDialog.getCatDialogDefaultProfileId());


				resultSet1 = pstm1.executeQuery();
				catOptionsList = new ArrayList<CATOption>();
				while (resultSet1.next())
				{
					catOption = new CATOption();
					catOption.setCatOptionId(resultSet1.getInt("CAT_DIALOG_OPTION_ID"));
					catOption.setCatOptionName(resultSet1.getString("CAT_DIALOG_OPTION_NAME"));
					catOption.setCatOptionProperties(resultSet1.getString("CAT_DIALOG_OPTION_PROPERTIES"));
					// Decryption must come before parsing, so that the typed defaultValue read
					// below is the plain text and not the stored cipher text.
					decryptPasswordInCatDialogProperties(catOption);
					JSONObject jsonObj = new JSONObject(catOption.getCatOptionProperties());
					catOption.setCatOptionType(JSONExceptionHandler(jsonObj, "type", ""));
					catOption.setCatOptionDefaultValue(JSONExceptionHandler(jsonObj, "defaultValue", ""));
					catOption.setCatOptionTitle(JSONExceptionHandler(jsonObj, "title", ""));
					catOption.setCatOptionWidth(JSONExceptionHandler(jsonObj, "controlwidth", ""));
					catOption.setCatOptionControlStyle(JSONExceptionHandler(jsonObj, "controlStyle", ""));
					catOption.setCatOptionLabelStyle(JSONExceptionHandler(jsonObj, "labelStyle", ""));
					// Each key falls back to its literal when it is missing or cannot be read as
					// that type. For example, properties of {"type":"Text Box"} yield visible
					// true, enabled true, order 0 and every string field "".
					catOption.setCatOptionVisible(JSONExceptionHandler(jsonObj, "visible", true));
					catOption.setCatOptionEnable(JSONExceptionHandler(jsonObj, "enabled", true));
					catOption.setCatOptionList(JSONExceptionHandler(jsonObj, "list",""));
					catOption.setCatOptionOrder(JSONExceptionHandler(jsonObj, "catOptionOrder", 0));
					catOption.setMaskField(JSONExceptionHandler(jsonObj,"maskField",false));
					catOption.setCatOptionHeight(JSONExceptionHandler(jsonObj, "controlHeight",""));
					// A missing filesCount gives a file limit of 5, and a missing dateFormat gives
					// "%d/%m/%Y".
					catOption.setFileLimit(JSONExceptionHandler(jsonObj, "filesCount",5));
					catOption.setShowTimer(JSONExceptionHandler(jsonObj, "showTimer",false));
					catOption.setDateFormat(JSONExceptionHandler(jsonObj, "dateFormat","%d/%m/%Y"));
					catOption.setShowUploadButton(JSONExceptionHandler(jsonObj, "buttonUpload",false));
					catOption.setShowClearButton(JSONExceptionHandler(jsonObj, "buttonClear",false));
					catOption.setEnableMultiSelection(JSONExceptionHandler(jsonObj, "enableMultiSelection",false));
					// load, dataView and displayMode fall back to "SYSTEM", "ENTITY" and "POPUP",
					// and the three load flags fall back to true.
					catOption.setLoadLevel(JSONExceptionHandler(jsonObj, "load","SYSTEM"));
					catOption.setLoadTable(JSONExceptionHandler(jsonObj, "loadTable",true));
					catOption.setLoadView(JSONExceptionHandler(jsonObj, "loadView",true));
					catOption.setLoadSynonym(JSONExceptionHandler(jsonObj, "loadSynonym",true));
					catOption.setMetaDataSelectionDataView(JSONExceptionHandler(jsonObj, "dataView","ENTITY"));
					catOption.setDisplayMode(JSONExceptionHandler(jsonObj, "displayMode","POPUP"));
					catOption.setMandatory(JSONExceptionHandler(jsonObj, "mandatory",false));
					catOption.setFormat(JSONExceptionHandler(jsonObj, "format",""));
					catOption.setOnClick(JSONExceptionHandler(jsonObj, "OnClick",""));
					catOption.setOnChange(JSONExceptionHandler(jsonObj, "OnChange",""));
					catOption.setOnFocus(JSONExceptionHandler(jsonObj, "OnFocus",""));
					catOption.setOnSelect(JSONExceptionHandler(jsonObj, "OnSelect",""));
					catOption.setOnBlur(JSONExceptionHandler(jsonObj, "OnBlur",""));
					catOption.setSampleRegExValue(JSONExceptionHandler(jsonObj,"sampleRegExValue", ""));
					catOptionsList.add(catOption);

				}
				catDialog.setCatOptionsList(catOptionsList);
				catDialogList.add(catDialog);

			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatProfileOptions", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultSet1, pstm1, null);
			ADSConnectionPool.release(resultSet,pstm,con);
		}

		return catDialogList;
	}

	/**
	 * Same shape as the single-argument version, but for one dialog and a caller-chosen profile.
	 * The dialog's id and default profile id are set from the arguments rather than from the row,
	 * so the options come from catProfileId even when it is not the stored default.
	 */
	public List<CFXDialog> getCatProfileOptions(int catDialogId, int catProfileId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet resultSet = null;
		ResultSet resultSet1 = null;
		CFXDialog catDialog = null;
		CATOption catOption = null;
		List<CFXDialog> catDialogList = new ArrayList<CFXDialog>();
		List<CATOption> catOptionsList = null;
		List<String> profilesIdsNames = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdialogwherecatdiaid"));
			pstm.setInt(1, catDialogId);
			resultSet = pstm.executeQuery();
			while (resultSet.next())
			{
				catDialog = new CFXDialog(resultSet.getString("CAT_DIALOG_NAME"));
				profilesIdsNames = new ArrayList<String>();
				catDialog.setId(catDialogId);
				catDialog.setName(resultSet.getString("CAT_DIALOG_NAME"));
				// Overriding the default here is what makes the option query below use
				// catProfileId.
				catDialog.setCatDialogDefaultProfileId(catProfileId);
				catDialog.setCatDialogProperties(resultSet.getString("CAT_DIALOG_PROPERTIES"));
				ADSConnectionPool.release(resultSet1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaprofilewherecatdiaid"));

				pstm1.setInt(1, catDialog.getId());
				resultSet1 = pstm1.executeQuery();
				while (resultSet1.next())
				{
					profilesIdsNames.add(resultSet1.getInt("CAT_DIALOG_PROFILE_ID") + "," + resultSet1.getString("CAT_DIALOG_PROFILE_NAME"));
				}
				catDialog.setCatDialogProfileIdsNamesList(profilesIdsNames);



				ADSConnectionPool.release(resultSet1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaoptionwhereprofid"));
				pstm1.setInt(1, catDialog.getCatDialogDefaultProfileId());


				resultSet1 = pstm1.executeQuery();
				catOptionsList = new ArrayList<CATOption>();
				while (resultSet1.next())
				{
					catOption = new CATOption();
					catOption.setCatOptionId(resultSet1.getInt("CAT_DIALOG_OPTION_ID"));
					catOption.setCatOptionName(resultSet1.getString("CAT_DIALOG_OPTION_NAME"));
					catOption.setCatOptionProperties(resultSet1.getString("CAT_DIALOG_OPTION_PROPERTIES"));
					decryptPasswordInCatDialogProperties(catOption);
					JSONObject jsonObj = new JSONObject(catOption.getCatOptionProperties());
					catOption.setCatOptionType(JSONExceptionHandler(jsonObj, "type", ""));
					catOption.setCatOptionTitle(JSONExceptionHandler(jsonObj, "title", ""));
					catOption.setCatOptionDefaultValue(JSONExceptionHandler(jsonObj, "defaultValue", ""));
					catOption.setCatOptionControlStyle(JSONExceptionHandler(jsonObj, "controlStyle", ""));
					catOption.setCatOptionLabelStyle(JSONExceptionHandler(jsonObj, "labelStyle", ""));
					catOption.setCatOptionVisible(JSONExceptionHandler(jsonObj, "visible", true));
					catOption.setCatOptionWidth(JSONExceptionHandler(jsonObj, "controlwidth", ""));
					catOption.setCatOptionEnable(JSONExceptionHandler(jsonObj, "enabled", true));
					catOption.setCatOptionList(JSONExceptionHandler(jsonObj, "list",""));
					catOption.setCatOptionOrder(JSONExceptionHandler(jsonObj, "catOptionOrder", 0));				
					catOption.setMaskField(JSONExceptionHandler(jsonObj,"maskField",false));
					catOption.setCatOptionHeight(JSONExceptionHandler(jsonObj, "controlHeight",""));
					catOption.setFileLimit(JSONExceptionHandler(jsonObj, "filesCount",5));
					catOption.setShowTimer(JSONExceptionHandler(jsonObj, "showTimer",false));
					catOption.setDateFormat(JSONExceptionHandler(jsonObj, "dateFormat","%d/%m/%Y"));
					catOption.setShowUploadButton(JSONExceptionHandler(jsonObj, "buttonUpload",false));
					catOption.setShowClearButton(JSONExceptionHandler(jsonObj, "buttonClear",false));
					catOption.setEnableMultiSelection(JSONExceptionHandler(jsonObj, "enableMultiSelection",false));
					catOption.setLoadLevel(JSONExceptionHandler(jsonObj, "load","SYSTEM"));
					catOption.setLoadTable(JSONExceptionHandler(jsonObj, "loadTable",true));
					catOption.setLoadView(JSONExceptionHandler(jsonObj, "loadView",true));
					catOption.setLoadSynonym(JSONExceptionHandler(jsonObj, "loadSynonym",true));
					catOption.setMetaDataSelectionDataView(JSONExceptionHandler(jsonObj, "dataView","ENTITY"));
					catOption.setDisplayMode(JSONExceptionHandler(jsonObj, "displayMode","POPUP"));										
					catOption.setMandatory(JSONExceptionHandler(jsonObj, "mandatory",false));
					catOption.setFormat(JSONExceptionHandler(jsonObj, "format",""));
					catOption.setOnClick(JSONExceptionHandler(jsonObj, "OnClick",""));
					catOption.setOnChange(JSONExceptionHandler(jsonObj, "OnChange",""));
					catOption.setOnFocus(JSONExceptionHandler(jsonObj, "OnFocus",""));
					catOption.setOnSelect(JSONExceptionHandler(jsonObj, "OnSelect",""));
					catOption.setOnBlur(JSONExceptionHandler(jsonObj, "OnBlur",""));
					catOption.setSampleRegExValue(JSONExceptionHandler(jsonObj,"sampleRegExValue", ""));
					catOptionsList.add(catOption);

				}
				catDialog.setCatOptionsList(catOptionsList);
				catDialogList.add(catDialog);

			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatProfileOptions", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultSet1, pstm1, null);
			ADSConnectionPool.release(resultSet,pstm,con);
		}

		return catDialogList;
	}

	/**
	 * Deletes through the deletedialogbyid query bound to this single int, and returns true only
	 * when rows were affected.
	 */
	public Boolean deleteDialog(int catId)
	{
		Connection con			= null;
		PreparedStatement pstm	= null;


		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deletedialogbyid"));

			pstm.setInt(1, catId);

			int i = pstm.executeUpdate();
			if (i > 0)
				return true;
			else
				return false;
		}
		catch (SQLException ex)
		{
			// The logged message names deleteCatProfile, although this method is deleteDialog.
			DatabaseUtil.logger.error("Exception Occured in deleteCatProfile", ex);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm,con);
		}
		return false;
	}


	/**
	 * Reads a string key and returns DefaultValue when org.json throws JSONException, for example
	 * when the key is absent.
	 */
	public String JSONExceptionHandler(JSONObject jsonObj, String key,String DefaultValue)
	{
		try
		{
			return jsonObj.getString(key);
		}
		catch (JSONException ex)
		{

			return DefaultValue;
		}
	}

	/**
	 * Integer form: returns DefaultValue when the key is missing or its value cannot be read as an
	 * int.
	 */
	public int JSONExceptionHandler(JSONObject jsonObj, String key,int DefaultValue)
	{
		try
		{
			return jsonObj.getInt(key);
		}
		catch (JSONException ex)
		{
			return DefaultValue;
		}
	}

	/**
	 * Boolean form: org.json accepts true, false and their string forms; any other value, or a
	 * missing key, returns DefaultValue.
	 */
	public boolean JSONExceptionHandler(JSONObject jsonObj, String key,boolean DefaultValue)
	{
		try
		{
			return jsonObj.getBoolean(key);
		}
		catch (JSONException ex)
		{
			return DefaultValue;
		}
	}


	/**
	 * Returns every PROJ_NAME from the shared select-all-projects query, in result order. Unlike
	 * the dialog loaders, a failure here is logged and rethrown as DaoException.
	 */
	public ArrayList<String> getProjects() throws DaoException
	{
		ArrayList<String> listProjString= new ArrayList<>();
		Connection con					= null;
		Statement stm					= null;
		ResultSet rs					= null;
	
		try
		{
			con=ADSConnectionPool.getConnection();
			stm=con.createStatement();
			rs=stm.executeQuery(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectallproject"));

			while(rs.next())
			{
				String projectName=rs.getString("PROJ_NAME");
				listProjString.add(projectName);
			}
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getAllProjectsAsString method",sqlException);
			throw new DaoException("Exception Occured during getAllProjectsAsString method");
		}
		finally
		{
			ADSConnectionPool.release(rs, stm, con);
		}
		return listProjString;
	}

	/**
	 * Resolves the project name to its id through ProjectDao first, then lists SUBJECT_NAME values
	 * for that id. An SQLException in either step becomes a DaoException.
	 */
	public ArrayList<String> getSubjects(String projName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			ProjectDao pdo = new ProjectDao();
			String projectId = pdo.getprojectId(projName);
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getSubjects");
			pstm=con.prepareStatement(query);
			// A fetch size of 1000 only hints at how many rows the driver should pull per round
			// trip; it does not limit the result.
			pstm.setFetchSize(1000);
			pstm.setString(1, projectId);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("SUBJECT_NAME"));
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getSubjects method",sqlException);
			throw new DaoException("Exception Occured during getSubjects method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Lists MAP_NAME values for one subject name; failures become DaoException.
	 */
	public ArrayList<String> getSubjectMappings(String subjectName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getSubjectMappings");
			pstm=con.prepareStatement(query);
			pstm.setFetchSize(1000);
			pstm.setString(1, subjectName);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("MAP_NAME"));
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getSubjectMappings method",sqlException);
			throw new DaoException("Exception Occured during getSubjectMappings method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Resolves the project name to its id, then lists that project's MAP_NAME values.
	 */
	public ArrayList<String> getProjectMappings(String projName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			ProjectDao pdo = new ProjectDao();
			String projectId = pdo.getprojectId(projName);
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getProjectMappings");
			pstm=con.prepareStatement(query);
			pstm.setFetchSize(1000);
			pstm.setString(1, projectId);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("MAP_NAME"));
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getProjectMappings method",sqlException);
			throw new DaoException("Exception Occured during getProjectMappings method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Lists every SYSTEM_NAME with surrounding whitespace trimmed.
	 */
	public ArrayList<String> getSystems() throws DaoException
	{
		ArrayList<String> list=new ArrayList<String>();
		Connection con=null;
		Statement stm=null;
		ResultSet rs=null;
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getSystems");
			stm=con.createStatement();
			rs=stm.executeQuery(query);
			while(rs.next())
				list.add(rs.getString("SYSTEM_NAME").trim());
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getSystems method",sqlException);
			throw new DaoException("Exception Occured during getSystems method");
		}
		finally
		{
			ADSConnectionPool.release(rs, stm, con);
		}
		return list;
	}

	/**
	 * Lists the environment names of one system, each trimmed.
	 */
	public ArrayList<String> getEnvironments(String systemName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getEnvironments");
			pstm=con.prepareStatement(query);
			pstm.setFetchSize(1000);
			pstm.setString(1, systemName);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("SYSTEM_ENVIRONMENT_NAME").trim());
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getEnvironments method",sqlException);
			throw new DaoException("Exception Occured during getEnvironments method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Lists trimmed TABLE_NAME values. Note the bind order: the environment goes to parameter 1
	 * and the system to parameter 2, to match the placeholder order of the getTables query.
	 */
	public ArrayList<String> getTables(String systemName, String envName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getTables");
			pstm=con.prepareStatement(query);
			pstm.setString(1, envName);
			pstm.setString(2, systemName);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("TABLE_NAME").trim());
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getTables method",sqlException);
			throw new DaoException("Exception Occured during getTables method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Lists trimmed COLUMN_NAME values, bound in the order environment, table, system to match the
	 * getColumns query.
	 */
	public ArrayList<String> getColumns(String systemName, String envName, String tableName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.getColumns");
			pstm=con.prepareStatement(query);
			pstm.setFetchSize(1000);
			pstm.setString(1, envName);
			pstm.setString(2, tableName);
			pstm.setString(3, systemName);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("COLUMN_NAME").trim());
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getColumns method",sqlException);
			throw new DaoException("Exception Occured during getColumns method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Returns the profile name for the id, or "" when no row matches. An SQLException becomes a
	 * DaoException whose message names getCatOptionsOnTabId.
	 */
	public String getProfileNameForProfileId(String profileId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String profileName = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getProfileNameForProfileId"));
			pstm.setString(1, profileId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				profileName = rs.getString("CAT_DIALOG_PROFILE_NAME");
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during getCatOptionsOnTabId method", sqlException);
			throw new DaoException("Exception Occured during getCatOptionsOnTabId method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return profileName;
	}

	/**
	 * Loads dialogs with their profiles and tabs, but without options, from a top query bound to
	 * catId and pid. It is otherwise the same nested walk as getCatDialogOptions, including the
	 * match of the default profile name by id.
	 */
	public List getCatDialogTabsForCatId(int catId,int pid)
	{

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstmtabs = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rstabs = null;

		CFXProfile catProfile = null;
		List<CFXDialogTab> catDialogTabList = null;
		CFXDialog catDialog = null;
		List<CFXDialog> catDialogList = new ArrayList<CFXDialog>();
		List<CFXProfile> catProfileList = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.catdialogtabspropertiesnew"));
			pstm.setInt(1, catId);
			pstm.setInt(2, pid);

			rs = pstm.executeQuery();
			while (rs.next())
			{
				catDialog = new CFXDialog(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setId(rs.getInt("CAT_DIALOG_ID"));
				catDialog.setName(rs.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(rs.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(rs.getString("CAT_DIALOG_PROPERTIES"));
				catDialog.setCreatedBy(rs.getString("CREATED_BY"));
				catDialog.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				catDialog.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATE_TIME")));
				catDialog.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				/**
				 * Queries for Profile
				 *
				 * */

				catProfileList = new ArrayList<CFXProfile>();
				ADSConnectionPool.release(rs1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiaprofilewhercatdiaid"));
				pstm1.setInt(1, catDialog.getId());
				rs1 = pstm1.executeQuery();
				while (rs1.next())
				{
					catProfile = new CFXProfile();
					catProfile.setProfileId(rs1.getInt("CAT_DIALOG_PROFILE_ID"));
					catProfile.setProfileName(rs1.getString("CAT_DIALOG_PROFILE_NAME"));
					catProfile.setCreatedBy(rs1.getString("CREATED_BY"));
					catProfile.setLastModifiedBy(rs1.getString("LAST_MODIFIED_BY"));
					catProfile.setCreatedDateTime(commonDao.getDateString(rs1.getTimestamp("CREATED_DATE_TIME")));
					catProfile.setLastModifiedDateTime(commonDao.getDateString(rs1.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					catProfile.setCatTabsList(null);
					if (catDialog.getCatDialogDefaultProfileId() == catProfile.getProfileId())
					{
						catDialog.setCatDialogDefaultProfileName(catProfile.getProfileName());
					}
					// The previous profile's tab statement is released before pstmtabs is prepared
					// again; finally releases the last one.
					ADSConnectionPool.release(rstabs, pstmtabs, null);
					pstmtabs = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectfrmcatdiatabwherecatprofileid"));
					pstmtabs.setInt(1, catProfile.getProfileId());
					rstabs = pstmtabs.executeQuery();
					catDialogTabList = new ArrayList<CFXDialogTab>();
					while (rstabs.next())
					{
						CFXDialogTab catDialogTab = new CFXDialogTab();
						catDialogTab.setTabId(rstabs.getInt("CAT_DIALOG_TAB_ID"));
						catDialogTab.setTabProperties(rstabs.getString("CAT_DIALOG_TAB_PROPERTIES"));
						catDialogTab.setDialogTabName(rstabs.getString("CAT_DIALOG_TAB_NAME"));
						catDialogTab.setCreatedBy(rstabs.getString("CREATED_BY"));
						catDialogTab.setLastModifiedBy(rstabs.getString("LAST_MODIFIED_BY"));
						catDialogTab.setCreatedDateTime(commonDao.getDateString(rstabs.getTimestamp("CREATED_DATE_TIME")));
						catDialogTab.setLastModifiedDateTime(commonDao.getDateString(rstabs.getTimestamp("LAST_MODIFIED_DATE_TIME")));

						catDialogTabList.add(catDialogTab);
					}

					catProfile.setCatTabsList(catDialogTabList);
					catProfileList.add(catProfile);
				}
				catDialog.setCatDialogProfileList(catProfileList);
				catDialogList.add(catDialog);
			}
		}
		catch (SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatDialogOptions", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rstabs, pstmtabs, null);
			ADSConnectionPool.release(rs1, pstm1, null);
			ADSConnectionPool.release(rs, pstm, con);
		}


		return catDialogList;
	}


	/**
	 * Builds one CFXDialog per dialog row of the CAT, each carrying the same options: those of the
	 * single tab catDialogTabId, parsed with the same key fallbacks as getCatProfileOptions. The
	 * default profile id of every dialog is set to catProfileId.
	 */
	public List<CFXDialog> getCatProfileTabOptions(int catId,int catProfileId,int catDialogTabId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet resultSet = null;
		ResultSet resultSet1 = null;
		CFXDialog catDialog = null;
		CATOption catOption = null;
		List<CFXDialog> catDialogList = new ArrayList<CFXDialog>();
		List<CATOption> catOptionsList = null;
		List<String> profilesIdsNames = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdialogwherecatid"));
			pstm.setInt(1, catId);
			resultSet = pstm.executeQuery();
			while (resultSet.next())
			{
				catDialog = new CFXDialog(resultSet.getString("CAT_DIALOG_NAME"));
				profilesIdsNames = new ArrayList<String>();
				catDialog.setId(resultSet.getInt("CAT_DIALOG_ID"));
				catDialog.setName(resultSet.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(catProfileId);
				catDialog.setCatDialogProperties(resultSet.getString("CAT_DIALOG_PROPERTIES"));
				ADSConnectionPool.release(resultSet1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaprofilewherecatdiaid"));

				pstm1.setInt(1, catDialog.getId());
				resultSet1 = pstm1.executeQuery();
				while (resultSet1.next())
				{
					profilesIdsNames.add(resultSet1.getInt("CAT_DIALOG_PROFILE_ID") + "," + resultSet1.getString("CAT_DIALOG_PROFILE_NAME"));
				}
				catDialog.setCatDialogProfileIdsNamesList(profilesIdsNames);



				ADSConnectionPool.release(resultSet1, pstm1, null);
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selfrmcatdiaoptionwheretabid"));
				// Every dialog row gets its options from this one tab id, not from a tab of its
				// own.
				pstm1.setInt(1, catDialogTabId);

				resultSet1 = pstm1.executeQuery();
				catOptionsList = new ArrayList<CATOption>();
				while (resultSet1.next())
				{
					catOption = new CATOption();
					catOption.setCatOptionId(resultSet1.getInt("CAT_DIALOG_OPTION_ID"));
					catOption.setCatOptionName(resultSet1.getString("CAT_DIALOG_OPTION_NAME"));
					catOption.setCatOptionProperties(resultSet1.getString("CAT_DIALOG_OPTION_PROPERTIES"));
					decryptPasswordInCatDialogProperties(catOption);
					JSONObject jsonObj = new JSONObject(catOption.getCatOptionProperties());
					catOption.setCatOptionType(JSONExceptionHandler(jsonObj, "type", ""));
					catOption.setCatOptionTitle(JSONExceptionHandler(jsonObj, "title", ""));
					catOption.setCatOptionDefaultValue(JSONExceptionHandler(jsonObj, "defaultValue", ""));
					catOption.setCatOptionControlStyle(JSONExceptionHandler(jsonObj, "controlStyle", ""));
					catOption.setCatOptionLabelStyle(JSONExceptionHandler(jsonObj, "labelStyle", ""));
					catOption.setCatOptionVisible(JSONExceptionHandler(jsonObj, "visible", true));
					catOption.setCatOptionWidth(JSONExceptionHandler(jsonObj, "controlwidth", ""));
					catOption.setCatOptionEnable(JSONExceptionHandler(jsonObj, "enabled", true));
					catOption.setCatOptionList(JSONExceptionHandler(jsonObj, "list",""));
					catOption.setCatOptionOrder(JSONExceptionHandler(jsonObj, "catOptionOrder", 0));				
					catOption.setMaskField(JSONExceptionHandler(jsonObj,"maskField",false));
					catOption.setCatOptionHeight(JSONExceptionHandler(jsonObj, "controlHeight",""));
					catOption.setFileLimit(JSONExceptionHandler(jsonObj, "filesCount",5));
					catOption.setShowTimer(JSONExceptionHandler(jsonObj, "showTimer",false));
					catOption.setDateFormat(JSONExceptionHandler(jsonObj, "dateFormat","%d/%m/%Y"));
					catOption.setShowUploadButton(JSONExceptionHandler(jsonObj, "buttonUpload",false));
					catOption.setShowClearButton(JSONExceptionHandler(jsonObj, "buttonClear",false));
					catOption.setEnableMultiSelection(JSONExceptionHandler(jsonObj, "enableMultiSelection",false));
					catOption.setLoadLevel(JSONExceptionHandler(jsonObj, "load","SYSTEM"));
					catOption.setLoadTable(JSONExceptionHandler(jsonObj, "loadTable",true));
					catOption.setLoadView(JSONExceptionHandler(jsonObj, "loadView",true));
					catOption.setLoadSynonym(JSONExceptionHandler(jsonObj, "loadSynonym",true));
					catOption.setMetaDataSelectionDataView(JSONExceptionHandler(jsonObj, "dataView","ENTITY"));
					catOption.setDisplayMode(JSONExceptionHandler(jsonObj, "displayMode","POPUP"));										
					catOption.setMandatory(JSONExceptionHandler(jsonObj, "mandatory",false));
					catOption.setFormat(JSONExceptionHandler(jsonObj, "format",""));
					catOption.setOnClick(JSONExceptionHandler(jsonObj, "OnClick",""));
					catOption.setOnChange(JSONExceptionHandler(jsonObj, "OnChange",""));
					catOption.setOnFocus(JSONExceptionHandler(jsonObj, "OnFocus",""));
					catOption.setOnSelect(JSONExceptionHandler(jsonObj, "OnSelect",""));
					catOption.setOnBlur(JSONExceptionHandler(jsonObj, "OnBlur",""));
					catOption.setSampleRegExValue(JSONExceptionHandler(jsonObj,"sampleRegExValue", ""));
					catOptionsList.add(catOption);

				}
				catDialog.setCatOptionsList(catOptionsList);
				catDialogList.add(catDialog);

			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatProfileOptions", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultSet1, pstm1, null);
			ADSConnectionPool.release(resultSet,pstm,con);
		}

		return catDialogList;
	}


	/**
	 * Returns the option ids of one tab as strings, in query order; failures become DaoException.
	 */
	public ArrayList<String> getCatOptionsOnTabId(String catDialogTabId)throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		ArrayList<String> list=new ArrayList<String>();
		
		try
		{
			con=ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.cat.dao.CATDialogOptionsDao.getCatOptionsOnTabId");
			pstm=con.prepareStatement(query);
			pstm.setString(1, catDialogTabId);
			rs=pstm.executeQuery();
			while(rs.next())
				list.add(rs.getString("CAT_DIALOG_OPTION_ID"));
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during getCatOptionsOnTabId method",sqlException);
			throw new DaoException("Exception Occured during getCatOptionsOnTabId method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Queues one delete per id and sends them in a single batch. The result is true whenever the
	 * batch held at least one command, whatever row counts came back. An empty list sends an empty
	 * batch, which gives a zero-length array and therefore false.
	 */
	public boolean deleteCatDialogProfileTabOptions(ArrayList<String> optionIds) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		int[] executeBatch;
		boolean delFlag=false;

		try
		{
			con=ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.CATDialogOptionsDao.deleteCatDialogProfileTabOptions"));
			for (String objids:optionIds)
			{
				pstm.setString(1, objids);
				pstm.addBatch();
			}
			executeBatch = pstm.executeBatch();	
			if (executeBatch.length>0)
			{
				delFlag = true;
			}
		}
		catch(SQLException sqlException)
		{
			DatabaseUtil.logger.error("Exception Occured during deleteCatDialogProfileTabOptions method",sqlException);
			throw new DaoException("Exception Occured during deleteCatDialogProfileTabOptions method");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return delFlag;
	}

	/**
	 * Deletes one tab by id passed as text, and returns true only when a row was removed.
	 */
	public boolean deleteCatDialogProfileTab(String catDialogTabId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		boolean delflag = false;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteCatDialogProfileTab"));
			pstm.setString(1, catDialogTabId);
			int i = pstm.executeUpdate();
			if (i > 0)
			{
				delflag = true;
			}
			else
			{
				delflag = false;
			}
		}
		catch (SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in deleteCatDialogProfileTab", ex);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm,con);
		}
		return delflag;
	}
	/**
	 * Inserts a tab under profile PfId with empty tab properties, stamps the user as both creator
	 * and modifier, and returns the generated tab id. It returns 0 when nothing was inserted, no
	 * key came back, or an SQLException was logged.
	 */
	public int saveCATTabDialog(String catDialogTabName,String PfId,int catId,String userId)
	{
		Connection con = null;
		ResultSet generatedId = null;
		PreparedStatement pstm = null;
		int catDialogTabId=0;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatdialogtab"),
				new String[]
			{
				"CAT_DIALOG_TAB_ID"
			});
			pstm.setString(1,PfId);
			pstm.setString(2, catDialogTabName);
			pstm.setString(3, "");
			pstm.setString(4,userId);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6,userId);
			pstm.setTimestamp(7, timeStamp);
			
			int result = pstm.executeUpdate();
			if (result > 0)
			{
				generatedId = pstm.getGeneratedKeys();

				if (generatedId.next())
				{
					catDialogTabId = generatedId.getInt(1);
					generatedId = null;
				}
			}
		}
		catch (SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in saveCATTabDialog", ex);
		}
		finally
		{
			ADSConnectionPool.release(null,pstm,con);
		}
		return catDialogTabId;
	}

	/**
	 * Returns [CAT_ID, CAT_DIALOG_ID, CAT_DIALOG_NAME] for the dialog. If the query yields several
	 * rows, the last one wins; with no rows or an error the result is null.
	 */
	public String[] getCatDetails(int DialogId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		String[] CatInfo = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getcatdetailswithdialog"));
			pstm.setInt(1, DialogId);
			resultSet = pstm.executeQuery();
			while (resultSet.next())
			{
				CatInfo = new String[3];
				CatInfo[0] = resultSet.getString("CAT_ID");
				CatInfo[1] = resultSet.getString("CAT_DIALOG_ID");
				CatInfo[2] = resultSet.getString("CAT_DIALOG_NAME");
			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatDetails", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, pstm,con);
		}
		return CatInfo;
	}
	/**
	 * This method is used to get the Catdetails using Profile ID.
	 * @param ProfileId
	 * @return CatInfo String[]
	 */
	public String[] getCatDetailsforProfileId(int ProfileId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		String[] CatInfo = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			// Joins the profile to its dialog to reach CAT_ID, so the lookup starts from the
			// profile id. As in getCatDetails, the last row wins and null means no match.
			pstm = con.prepareStatement("SELECT CD.CAT_DIALOG_ID,CAT_ID,CAT_DIALOG_NAME FROM CAT_DIALOG_PROFILE CDP INNER JOIN CAT_DIALOG CD ON CDP.CAT_DIALOG_ID=CD.CAT_DIALOG_ID WHERE CDP.CAT_DIALOG_PROFILE_ID = ?");
			pstm.setInt(1, ProfileId);
			resultSet = pstm.executeQuery();
			while (resultSet.next())
			{
				CatInfo = new String[3];
				CatInfo[0] = resultSet.getString("CAT_ID");
				CatInfo[1] = resultSet.getString("CAT_DIALOG_ID");
				CatInfo[2] = resultSet.getString("CAT_DIALOG_NAME");
			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatDetailsforProfileId", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, pstm,con);
		}
		return CatInfo;
	}
	/**
	 * Lists a CAT's dialogs, then fills in each dialog's default profile name with a second lookup
	 * per dialog. Unlike the tree loaders, the date columns are copied as raw strings, without
	 * getDateString formatting.
	 */
	public List<CFXDialog> getDialougeForCatId(String catId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		CFXDialog catDialog = null;
		List<CFXDialog> catDialogList = new ArrayList<CFXDialog>();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getDialougeForCatId"));
			pstm.setString(1, catId);
			resultSet = pstm.executeQuery();
			while (resultSet.next())
			{
				catDialog = new CFXDialog(resultSet.getString("CAT_DIALOG_NAME"));
				catDialog.setId(resultSet.getInt("CAT_DIALOG_ID"));
				catDialog.setName(resultSet.getString("CAT_DIALOG_NAME"));
				catDialog.setCatDialogDefaultProfileId(resultSet.getInt("CAT_DIALOG_DEFAULT_PROFILE_ID"));
				catDialog.setCatDialogProperties(resultSet.getString("CAT_DIALOG_PROPERTIES"));
				catDialog.setCreatedBy(resultSet.getString("CREATED_BY"));
				catDialog.setCreatedDateTime(resultSet.getString("CREATED_DATE_TIME"));
				catDialog.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				catDialog.setLastModifiedDateTime(resultSet.getString("LAST_MODIFIED_DATE_TIME"));
				catDialogList.add(catDialog);
			}
			for (CFXDialog catcfxDialog : catDialogList)
			{
				// The id is turned into text for getProfileNameForProfileId, which opens its own
				// connection while this one is still held. If that call throws DaoException, the
				// catch ends the naming loop, and the list is returned with the later names unset.
				String ProfileName = getProfileNameForProfileId(catcfxDialog.getCatDialogDefaultProfileId() + "");
				if (ProfileName != null) {
					catcfxDialog.setCatDialogDefaultProfileName(ProfileName);
				}
			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getDialougeForCatId", ex);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, pstm,con);
		}
		return catDialogList;
	}

	/**
	 * Updates only the dialog's name, modifier and modified time, keyed by dailougeId. It returns
	 * true when a row changed and false when none did or an SQLException occurred.
	 */
	public boolean editCatDailougeName(String catId,int dailougeId,String dailougeName,String dailougeOName,String userId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isupdated = false;
		try
		{
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.SaveCatDailougeName"));
			pstm.setString(1,dailougeName); 
			pstm.setString(2, userId);
			pstm.setTimestamp(3, timeStamp);
			pstm.setInt(4, dailougeId);
			int result = pstm.executeUpdate();
			if (result > 0)
			{
				isupdated = true;
			}
		}
		catch (SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm,con);
		}
		return isupdated;
	}
	/**
	 * Deletes the dialog row. Only when that removed a row, and the script list is not empty, does
	 * it also delete those scripts and their folders through deleteDialogProfileScripts. The
	 * result reflects the dialog delete alone, not whether the script cleanup succeeded.
	 */
	public boolean deleteCatDailouge(String dailougeId,ArrayList scriptsList)
	{
	Connection con = null;
	PreparedStatement pstm = null;
	boolean isDeleted = false;
	try
	{
		con = ADSConnectionPool.getConnection();

		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteCatDailouge"));
		pstm.setString(1, dailougeId);

		int result = pstm.executeUpdate();
		if (result > 0) {
			if (scriptsList.size() > 0) {
				deleteDialogProfileScripts(scriptsList);
			}
			isDeleted = true;
		}
	}
	catch (SQLException ex)
	{
		DatabaseUtil.logger.error("Exception Occured in deleteCatDailouge", ex);
	}
	finally
	{
		ADSConnectionPool.release(null, pstm,con);
	}
	return isDeleted;
	}
	/**
	 * Renames a node in the two workflow diagrams kept as app preferences under
	 * "CAT_OPTION_WORKFLOW_" and "CAT_OPTION_WORKFLOW_FORMATTED_" plus catId (for catId "42",
	 * "CAT_OPTION_WORKFLOW_42"). Nodes whose text equals OldNodeName, and links whose DIALOG_NAME
	 * does, ignoring case, get NewNodeName.
	 */
	public boolean updateWorkflowDiagrams(String catId,String NewNodeName,String OldNodeName)
	{
		DatabaseUtilDAO ddutildao=new DatabaseUtilDAO();
		String WorkFlowData_GoJs="";
		String WorkFlowData_Formatted="";
		try {
			WorkFlowData_GoJs=ddutildao.getAppPreferences("CAT_OPTION_WORKFLOW_"+catId);
			WorkFlowData_Formatted=ddutildao.getAppPreferences("CAT_OPTION_WORKFLOW_FORMATTED_"+catId);
			// If either preference is absent, there is no diagram to rename, and the method
			// reports success without writing anything.
			if(WorkFlowData_GoJs==null || WorkFlowData_Formatted==null)
			{
				return true;
			}
			JSONObject goJsobject= new JSONObject(WorkFlowData_GoJs);

			JSONArray nodArray=goJsobject.getJSONArray("nodeDataArray");
			for(int i=0;i<nodArray.length();i++)
			{
				JSONObject node= nodArray.getJSONObject(i);
				// Each node must carry a "text" key; a node without one throws JSONException,
				// which aborts the whole rename with false before anything is saved.
				if(node.getString("text").equalsIgnoreCase(OldNodeName))
				{
					node.put("text", NewNodeName);
				}
			}
			JSONObject Flowbject= new JSONObject(WorkFlowData_Formatted);

			JSONArray FormattedLinks=Flowbject.getJSONArray("LINK");

			for(int i=0;i<FormattedLinks.length();i++)
			{
				JSONObject node= FormattedLinks.getJSONObject(i);
				if(node.getString("DIALOG_NAME").equalsIgnoreCase(OldNodeName))
				{
					node.put("DIALOG_NAME", NewNodeName);
				}
			}
			// The two diagrams are written one after the other. If the second write throws, the
			// first has already been saved, and the method returns false.
			ddutildao.setAppPreferences("CAT_OPTION_WORKFLOW_"+catId,goJsobject.toString());
			ddutildao.setAppPreferences("CAT_OPTION_WORKFLOW_FORMATTED_"+catId, Flowbject.toString());
		}
		catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in updateWorkflowDiagrams", e);
			return false;
		}
		return true;
	}
	


	/**
	 * Returns [default profile id, dialog id, dialog name] from the first row of the CAT's
	 * default-dialog query. It returns null when there is no row and also after a logged
	 * exception.
	 */
	public String[] getCatDeafultDialogDetails(int catId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rst = null;
		String[] CatInfo = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getcatdeafultdialogdetails"));
			pstm.setInt(1, catId);
			rst = pstm.executeQuery();

			if (rst.next())
			{
				CatInfo = new String[3];
				CatInfo[0] = rst.getString("CAT_DIALOG_DEFAULT_PROFILE_ID");
				CatInfo[1] = rst.getString("CAT_DIALOG_ID");
				CatInfo[2] = rst.getString("CAT_DIALOG_NAME");
			}
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getCatDeafultDialogDetails", ex);
			return null;
		}
		finally
		{
			ADSConnectionPool.release(rst, pstm,con);
		}
		return CatInfo;
	}


	/**
	 * Creates a workflow script for the CAT, after two name checks. It returns -2 when the CAT
	 * already has a dialog of that name (ignoring case), -1 when it already has a script of that
	 * name, and otherwise the new CATFX_SCRIPT_ID, which is also linked to the CAT as component
	 * type "S". It returns 0 when the insert yields no key or an SQLException is logged.
	 */
	public int saveCatConditionalScriptName(String scriptName, int catId, String userId)
	{
		Connection con = null;
		ResultSet generatedId = null;
		ResultSet objRs = null;
		ResultSet objRs1 = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstmcatcomp = null;
		int dialogWorkflowScriptId = 0;
		String scriptName1 = null;
		String dialogName1 = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname"));
			pstm1.setInt(1, catId);
			pstm1.setString(2, scriptName.trim());
			objRs = pstm1.executeQuery();
			if (objRs.next())
			{
				dialogName1 = objRs.getString("CAT_DIALOG_NAME");
				// Checking dialog names first means a name used by a dialog is refused even when
				// no script uses it.
				if (dialogName1.equalsIgnoreCase(scriptName))
				{
					ADSConnectionPool.release(objRs, pstm1);
					return -2;
				}
			}
			ADSConnectionPool.release(objRs, pstm1);

			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatidandscptname"));
			pstm1.setInt(1, catId);
			pstm1.setString(2, scriptName);
			objRs1 = pstm1.executeQuery();
			if (objRs1.next())
			{
				scriptName1 = objRs1.getString("SCRIPT_NAME");
			}

			// equalsIgnoreCase on a null scriptName1 is false, so a CAT with no matching script
			// falls through to the insert.
			if (scriptName.equalsIgnoreCase(scriptName1))
			{
				return -1;
			}
			else {
				pstm	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid"),
						new String[]
				{
					"CATFX_SCRIPT_ID"
				});
				pstm.setInt(1, 0); // a script of the template belongs to no tab (CATFX_TAB_ID), as in CFXScriptDao.saveCatConditionalScriptName
				pstm.setString(2, scriptName);
				pstm.setString(3, userId);
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, userId);
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, "");
				int result = pstm.executeUpdate();
				if (result > 0)
				{
					generatedId = pstm.getGeneratedKeys();

					if (generatedId.next())
					{
						dialogWorkflowScriptId = generatedId.getInt(1);
						// The component link is written only when the script key came back, so a
						// script row is never linked as component 0.
						pstmcatcomp	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"),
								new String[]
						{"CATFX_CAT_COMPONENT_ID"});
						pstmcatcomp.setInt(1,catId);
						pstmcatcomp.setInt(2,dialogWorkflowScriptId);
						pstmcatcomp.setString(3,"S");
						pstmcatcomp.executeUpdate();
						generatedId = null;
					}
				}
			}
		}
		catch (SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in saveCatConditionalScriptName", ex);
		}
		finally
		{
			ADSConnectionPool.release(objRs1, pstm1, null);
			ADSConnectionPool.release(generatedId, pstm,con);
			ADSConnectionPool.release(pstmcatcomp);
		}

		return dialogWorkflowScriptId;
	}
	/**
	 * Renames script catScriptId within CAT catId after the same two checks as
	 * saveCatConditionalScriptName: -2 for a clash with a dialog name, -1 for a clash with a
	 * script name. Otherwise it returns the update count, usually 1, or 0 on no match or a logged
	 * error. The check does not exclude the script itself, so renaming it to its own name, even in
	 * different case, returns -1.
	 */
	public int updateCatConditionalScriptName(String scriptName,String scriptOName,String catId,String catScriptId,String userId) {
		Connection con = null;
		ResultSet generatedId = null;
		ResultSet objRs = null;
		ResultSet objRs1 = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		int dialogWorkflowScriptId = 0;
		String scriptName1 = null;
		String dialogName1 = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatidandcatdname"));
			pstm1.setString(1, catId);
			pstm1.setString(2, scriptName.trim());
			objRs = pstm1.executeQuery();
			if (objRs.next()) {
				dialogName1 = objRs.getString("CAT_DIALOG_NAME");
				if (dialogName1.equalsIgnoreCase(scriptName)) {
					ADSConnectionPool.release(objRs, pstm1);
					return -2;
				}
			}
			ADSConnectionPool.release(objRs, pstm1);
			
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatidandscptname"));
			pstm1.setString(1, catId);
			pstm1.setString(2, scriptName);
			objRs1 = pstm1.executeQuery();
			if (objRs1.next()) {
				scriptName1 = objRs1.getString("SCRIPT_NAME");
			}
			if (scriptName.equalsIgnoreCase(scriptName1)) {
				return -1;
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.updatecatwfscriptwrscrptid"));
				pstm.setString(1, scriptName);
				pstm.setString(2, catScriptId);
				pstm.setString(3, catId);
				dialogWorkflowScriptId = pstm.executeUpdate();
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in updateCatConditionalScriptName", ex);
		} finally {
			ADSConnectionPool.release(objRs1, pstm1,null);
			ADSConnectionPool.release(generatedId, pstm,con);
		}
		return dialogWorkflowScriptId;
	}

	/**
	 * Returns one [script name, script id, tab id] array per script row of the CAT, all as
	 * strings.
	 */
	public List<String[]> getScriptNames(int catId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		List<String[]> catFlowScriptList = new ArrayList<String[]>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatwfscriptwrcatid"));
			pstm.setInt(1, catId);
			resultSet = pstm.executeQuery();
			while (resultSet.next()) {
				String[] scriptStr = {resultSet.getString("CATFX_SCRIPT_NAME"),resultSet.getString("CATFX_SCRIPT_ID"), resultSet.getString("CATFX_TAB_ID")};
				catFlowScriptList.add(scriptStr);
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in getScriptNames", ex);
		} finally {
			ADSConnectionPool.release(resultSet, pstm,con);
		}
		return catFlowScriptList;
	}
	/**
	 * Deletes the script row and, only when a row was removed, its folder under the documents base
	 * path. For id 15 the folder is base, then "CATFX", "SCRIPTS", "15", joined with the
	 * application separator. A missing folder is skipped.
	 */
	public boolean deleteCatWorkFlowScript(int scriptId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isDeleted = false;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deletecatwfscriptwrcatid"));
			pstm.setInt(1, scriptId);
			int result = pstm.executeUpdate();
			if (result > 0)
			{
				String saveFilePath =ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR +
					"SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
				File f=new File(saveFilePath);
				if(f.exists()){
					ApplicationUtil.deleteFolder(saveFilePath);
				}
				isDeleted = true;
			}
			else
			{
				isDeleted = false;
			}
		}
		catch (SQLException ex)
		{
			DatabaseUtil.logger.error("Exception Occured in deleteCatWorkFlowScript", ex);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm,con);
		}
		return isDeleted;
	}

	/**
	 * Deletes the listed scripts with a single statement and, if any row was removed, their
	 * folders, built the same way as in deleteCatWorkFlowScript.
	 */
	public boolean deleteDialogProfileScripts(ArrayList scriptId) {
		Connection con = null;
		PreparedStatement pstm = null;
		
		boolean isDeleted = false;
		String ids = "";
		
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteDialogProfileScripts");
			pstm = con.prepareStatement(query);
			// The list's toString is reduced to a plain comma list bound as one string parameter.
			// For example, [3, 7, 12] prints as "[3, 7, 12]" and becomes "3,7,12".
			ids = scriptId.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ", "");
			pstm.setString(1, ids);
			int result = pstm.executeUpdate();
			if (result > 0) {
				for(int i=0;i<scriptId.size();i++){
					String saveFilePath =ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"CATFX"+ApplicationUtil.AMM_FILE_SEPERATOR +
							"SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId.get(i).toString();
					File f=new File(saveFilePath);
					if(f.exists()){
						ApplicationUtil.deleteFolder(saveFilePath);
					}
				}
				isDeleted = true;
			} else {
				isDeleted = false;
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in deleteCatWorkFlowScript", ex);
		} finally {
			ADSConnectionPool.release(null, pstm,con);
		}
		return isDeleted;
	}

	/**
	 * Removes the CATFX link between a CAT and one component of the given type code, such as "D"
	 * or "S"; it returns true when a row was removed.
	 */
	public boolean deleteCatfxComponentOnComponetId(int catid, int scriptId, String type) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isDeleted = false;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteCatfxComponentOnComponetId"));
			pstm.setInt(1, catid);
			pstm.setInt(2, scriptId);
			pstm.setString(3, type);

			int result = pstm.executeUpdate();
			if (result > 0) {
				isDeleted = true;
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in deleteCatWorkFlowScript", ex);
		} finally {
			ADSConnectionPool.release(null, pstm,con);
		}
		return isDeleted;
	}

	/**
	 * Returns one [dialog name, dialog id, default profile id] array per dialog of the CAT, all as
	 * strings.
	 */
	public List<String[]> getDialogNames(int catId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		List<String[]> catDialogList = new ArrayList<String[]>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatdailogswrcatid"));
			pstm.setInt(1, catId);
			resultSet = pstm.executeQuery();
			while (resultSet.next()) {
				String[] scriptStr = {resultSet.getString("CAT_DIALOG_NAME"),resultSet.getString("CAT_DIALOG_ID"), resultSet.getString("CAT_DIALOG_DEFAULT_PROFILE_ID")};
				catDialogList.add(scriptStr);
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in getDialogNames", ex);
		} finally {
			ADSConnectionPool.release(resultSet, pstm,con);
		}
		return catDialogList;
	}
	
	/**
	 * Inserts a workflow for the CAT with a description such as "Main is added by u1 On " followed
	 * by the timestamp's string form, and returns the generated CATFX_WORKFLOW_ID. It returns 0
	 * when no row was inserted, no key came back, or an exception was logged.
	 */
	public int addNewDialogWorkflow(int CatId,String WorkflowName,String UserID)
	{
		Connection con= null;
		PreparedStatement pstm= null;
		ResultSet rst1= null;
		int workflowId = 0;
		try
		{
			con= ADSConnectionPool.getConnection();
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatworkflow"),
					new String[]{"CATFX_WORKFLOW_ID"});
			pstm.setInt(1, CatId);
			pstm.setString(2,WorkflowName);
			pstm.setString(3,UserID);
			pstm.setTimestamp(4,timeStamp);
			pstm.setString(5,UserID);
			pstm.setTimestamp(6,timeStamp);
			pstm.setString(7, WorkflowName+" is added by "+UserID+" On "+timeStamp);
			int status = pstm.executeUpdate();
			// The outer while runs at most once because of the break. The inner loop keeps the
			// last key it reads.
			while (status > 0) {
				rst1 = pstm.getGeneratedKeys();
				while (rst1.next())
					workflowId = rst1.getInt(1);
				break;
			}
			
		} 
		catch (SQLException e) 
		{
			DatabaseUtil.logger.error("Exception Occured in addNewDialogWorkflow",e);
		}
		catch (Exception ex) 
		{
			DatabaseUtil.logger.error("Exception Occured in addNewDialogWorkflow", ex);
		} 
		finally 
		{
			ADSConnectionPool.release(rst1, pstm,con);
		}
		return workflowId;
	}
	

	
	/**
	 * Replaces all stored property rows of the CAT's workflow with the nodes and links of
	 * diagramData. The JSON is parsed first, so input without both arrays returns false before any
	 * connection is opened. It then deletes the existing rows, checks that the number deleted
	 * matches the earlier count, and batch-inserts one row per node and per link.
	 */
	public boolean saveUpdateDIALOGWorkflow(String diagramData, int catId,String UserId) 
	{
		Connection con= null;
		PreparedStatement pstm= null;
		ResultSet rstemp1= null;
		ResultSet rstemp2= null;
		JSONObject diagramJSON= null;
		JSONArray nodeDataArray= null;
		JSONArray linkDataArray= null;
		int WorkflowID=0;
		try
		{
			diagramJSON= new JSONObject(diagramData);
			nodeDataArray= diagramJSON.getJSONArray(NODE_DATA);
			linkDataArray= diagramJSON.getJSONArray(LINK_DATA);
		}
		catch (JSONException e) 
		{
			return false;
		}
		
		try
		{
			con= ADSConnectionPool.getConnection();
			// The workflow whose WFLOW_PARENT_ID is catId is looked up with inline SQL. With
			// several rows the last id wins; with none, WorkflowID stays 0 and the later
			// statements are bound to 0.
			pstm= con.prepareStatement("SELECT * FROM CAT_WORKFLOWS WHERE WFLOW_PARENT_ID=? ");
			pstm.setInt(1, catId);
			rstemp2= pstm.executeQuery();
			while(rstemp2.next())
			{
				WorkflowID = rstemp2.getInt("WFLOW_ID");
			}
			ADSConnectionPool.release(rstemp2,pstm);
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getwfpropidcountbywfid"));
			pstm.setInt(1, WorkflowID);
			rstemp1= pstm.executeQuery();
			// The count query must return a row; if it does not, reading TOTAL_ROWS throws
			// SQLException and the method returns false.
			rstemp1.next();
			int totalRows= rstemp1.getInt(TOTAL_ROWS);
			ADSConnectionPool.release(pstm);
			
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.deletecatworkflowpropsbyid"));
			pstm.setInt(1,WorkflowID);
			int RowsDeleted= pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.getwfpropidcountbywfpropid"));
			// If the delete removed a different number of rows than were counted just before, the
			// method stops with false and inserts nothing. The deletion itself has already run at
			// that point.
			if(totalRows!=RowsDeleted)
				return false;
			ADSConnectionPool.release(pstm);
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdao.insertnewcatworkflowprops"));
			// Links are written only when there is at least one node. For example, 3 nodes and 2
			// links make a batch of 5 rows.
			if(nodeDataArray.length()!=0)
			{
				for(int i=0;i<nodeDataArray.length();i++)
				{
					pstm.setInt(1, WorkflowID);
					pstm.setString(2, NODE_DATA);
					pstm.setString(3, nodeDataArray.get(i).toString());
					pstm.setString(4, UserId);
					pstm.setTimestamp(5, timeStamp);
					pstm.addBatch();
				}
				for(int i=0;i<linkDataArray.length();i++)
				{
					pstm.setInt(1, WorkflowID);
					pstm.setString(2, LINK_DATA);
					pstm.setString(3, linkDataArray.get(i).toString());
					pstm.setString(4, UserId);
					pstm.setTimestamp(5, timeStamp);
					pstm.addBatch();
				}
			}
			else
			{
				// An empty node array is stored as two placeholder rows with "{}" as the value,
				// one of each kind, and any links in the input are ignored.
				pstm.setInt(1, WorkflowID);
	            pstm.setString(2, NODE_DATA);
	            pstm.setString(3, "{}");
	            pstm.setString(4, UserId);
	            pstm.setTimestamp(5, timeStamp);
	            pstm.addBatch();

	            pstm.setInt(1, WorkflowID);
	            pstm.setString(2, LINK_DATA);
	            pstm.setString(3, "{}");
	            pstm.setString(4, UserId);
	            pstm.setTimestamp(5, timeStamp);
	            pstm.addBatch();

			}
			int[] insertStatus = pstm.executeBatch();
			if(insertStatus.length<1)
				return false;
		}
		catch (SQLException ex) 
		{
			DatabaseUtil.logger.error("Exception Occured in SaveAndUpdateWorkFlow", ex);
			return false;
		} 
		catch (JSONException ex) 
		{
			DatabaseUtil.logger.error("Exception Occured in SaveAndUpdateWorkFlow", ex);
			return false;
		} 
		catch (Exception ex) 
		{
			DatabaseUtil.logger.error("Exception Occured in SaveAndUpdateWorkFlow", ex);
			return false;
		}
		finally
		{
			ADSConnectionPool.release(rstemp1,pstm,con);
		}
		return true;
	}

	/**
	 * Returns the CATFX_WORKFLOW_ID of the last row the query yields for CatId, or 0 when there is
	 * none or an SQLException was logged.
	 */
	public int isWorkFlowAvalilable(int CatId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rstemp = null;
		int workflowId = 0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatfxworkflowwrcattabid"));
			pstm.setInt(1, CatId);
			rstemp = pstm.executeQuery();
			while (rstemp.next()) {
				workflowId = rstemp.getInt("CATFX_WORKFLOW_ID");
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveAndUpdateWorkFlow", ex);
		} finally {
			ADSConnectionPool.release(rstemp, pstm,con);
		}
		return workflowId;
	}

	/**
	 * Creates a script named after the profile and links it to the profile as component type "S".
	 * It returns the new script id, or 0 when the insert or key retrieval fails. The link row is
	 * written only when a key came back.
	 */
	public int saveProfileScript(String profileId, String profileName, String userID) {
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		PreparedStatement pstmpropcomp = null;
		ResultSet generatedId = null;
		int scriptId = 0;
		
		boolean isupdated = false;
		// Refreshing the shared field here also changes the timestamp that later writes on this
		// same instance will use.
		timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.inserttocatwfscriptwrcatid"),
					new String[] {
							"CATFX_SCRIPT_ID"
							});
			// Profile scripts belong to no tab, so tab id 0 is bound, and the last column is left
			// empty, as in saveCatConditionalScriptName.
			pstmcatcomp.setInt(1, 0);
			pstmcatcomp.setString(2, profileName);
			pstmcatcomp.setString(3, userID);
			pstmcatcomp.setTimestamp(4, timeStamp);
			pstmcatcomp.setString(5, userID);
			pstmcatcomp.setTimestamp(6, timeStamp);
			pstmcatcomp.setString(7, "");
			int result1 = pstmcatcomp.executeUpdate();
			if (result1 > 0) {
				generatedId = pstmcatcomp.getGeneratedKeys();
				if (generatedId.next()) {
					scriptId = generatedId.getInt(1);
					pstmpropcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertcatprofilescript"));
					pstmpropcomp.setString(1, profileId);
					pstmpropcomp.setInt(2, scriptId);
					pstmpropcomp.setString(3, "S");
					pstmpropcomp.setString(4, userID);
					pstmpropcomp.setTimestamp(5, timeStamp);
					pstmpropcomp.setString(6, userID);
					pstmpropcomp.setTimestamp(7, timeStamp);
					pstmpropcomp.executeUpdate();
					
				}
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(generatedId,pstmpropcomp,con);
			ADSConnectionPool.release(pstmpropcomp);
			ADSConnectionPool.release(pstmcatcomp);
		}
		return scriptId;
	}

	/**
	 * Returns the CAT_COMPONENT_ID of the last row linked to the profile, or 0 when there is none.
	 */
	public int selectProfileScript(int profileId) {
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet generatedId = null;
		int scriptid = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript"));
			pstmcatcomp.setInt(1, profileId);
			generatedId = pstmcatcomp.executeQuery();
			while (generatedId.next()) {
				scriptid = generatedId.getInt("CAT_COMPONENT_ID");
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(generatedId,pstmcatcomp,con);
		}
		return scriptid;
	}

	/**
	 * Returns the CAT's component id of type "S", taking the last row when there are several and 0
	 * when there are none.
	 */
	public int getScriptId(int catid) {
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet generatedId = null;
		int scriptid = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getScriptId"));
			pstmcatcomp.setInt(1, catid);
			pstmcatcomp.setString(2, "S");
			generatedId = pstmcatcomp.executeQuery();
			while (generatedId.next()) {
				scriptid = generatedId.getInt("CAT_COMPONENT_ID");
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(generatedId,pstmcatcomp,con);
		}
		return scriptid;
	}

	/**
	 * Runs the same query as selectProfileScript and returns the same value: the last linked
	 * CAT_COMPONENT_ID, or 0.
	 */
	public int getProfileComponentOnProfileId(int profileId) {
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet generatedId = null;
		int scriptid = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.selectcatprofilescript"));
			pstmcatcomp.setInt(1, profileId);
			generatedId = pstmcatcomp.executeQuery();
			while (generatedId.next()) {
				scriptid = generatedId.getInt("CAT_COMPONENT_ID");
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(generatedId,pstmcatcomp,con);
		}
		return scriptid;
	}

	/**
	 * Removes the link between a profile and one of its scripts, and returns true when a row was
	 * removed.
	 */
	public boolean deleteProfileComponentOnComponentId(int profileId,int profileScriptId) {
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		int result = 0;
		boolean delprofile = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.deleteProfileComponentOnComponentId"));
			pstmcatcomp.setInt(1, profileId);
			pstmcatcomp.setInt(2, profileScriptId);
			result = pstmcatcomp.executeUpdate();
			if (result > 0) {
				delprofile = true;
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(null,pstmcatcomp,con);
		}
		return delprofile;
	}
	/**
	 * Only reads: it collects the CATFX_SCRIPT_ID values tied to the dialog's profiles into a raw
	 * list of Integer objects and deletes nothing. The list has the shape that
	 * deleteDialogProfileScripts expects.
	 */
	public ArrayList deleteScriptsFromProfileComponet(int dailougeId) {
		Connection con = null;
		PreparedStatement pstmcatcomp = null;
		ResultSet objResultSet = null;
		int result = 0;
		boolean delprofile = false;
		ArrayList list =new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmcatcomp = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getScriptsIdFromProfileComponet"));
			pstmcatcomp.setInt(1, dailougeId);
			objResultSet = pstmcatcomp.executeQuery();
			
			while(objResultSet.next())
			{
				list.add(objResultSet.getInt("CATFX_SCRIPT_ID"));
			}

		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in SaveCatDailougeName", ex);
		} finally {
			ADSConnectionPool.release(objResultSet,pstmcatcomp,con);
		}
		return list;
	}

	/**
	 * Returns the CAT's component id of type "W", the last row winning, or 0 when there is none.
	 */
	public int getCatWorkflowIDbyCatID(int catID) {
		Connection con = null;
		PreparedStatement pstm = null;
		int workflowId = 0;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.getworkflowIdbycatid"));
			pstm.setInt(1, catID);
			pstm.setString(2, "W");
			rs = pstm.executeQuery();
			while (rs.next()) {
				workflowId = rs.getInt("CAT_COMPONENT_ID");
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in getCatWorkflowIDbyCatID", ex);
		} finally {
			ADSConnectionPool.release(null, pstm,con);
		}
		return workflowId;
	}

	/**
	 * Links a component to a CAT under a type code. Elsewhere in this class "D" marks dialogs, "S"
	 * marks scripts and "W" is read back for workflows.
	 */
	public boolean addNewCATFXCATComponent(int catID, int componentId, String type) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean result = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.cat.dao.catdialogoptionsdao.insertintocatfxcatcomp"));
			pstm.setInt(1, catID);
			pstm.setInt(2, componentId);
			pstm.setString(3, type);
			int status = pstm.executeUpdate();
			if (status > 0) {
				result = true;
			}
		} catch (SQLException ex) {
			DatabaseUtil.logger.error("Exception Occured in addNewCATFXCATComponent", ex);
		} finally {
			ADSConnectionPool.release(null, pstm,con);
		}
		return result;
	}
	
	/**
	 * Returns the dialog's default profile id as text. It returns "" when no dialog matches and
	 * null after a logged exception, so callers must handle both.
	 */
	public String getDeafultProfileByDialogId(int currentDailogId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rst = null;
		String defaultProfileId = "";
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement("SELECT CAT_DIALOG_DEFAULT_PROFILE_ID FROM CAT_DIALOG where CAT_DIALOG_ID = ?");
			pstm.setInt(1, currentDailogId);
			rst = pstm.executeQuery();
			if (rst.next())
				defaultProfileId = rst.getString("CAT_DIALOG_DEFAULT_PROFILE_ID");
			
		}
		catch (Exception ex)
		{
			DatabaseUtil.logger.error("Exception Occured in getDeafultProfileByDialogId", ex);
			return null;
		}
		finally
		{
			ADSConnectionPool.release(rst, pstm,con);
		}
		return defaultProfileId;
	}
	
	/**
	 * Replaces the encrypted defaultValue of a masked text box with its decrypted form. It acts
	 * only when type is "Text Box" (ignoring case), maskField reads as "true", and defaultValue is
	 * not empty. If any of those three keys is missing, getString throws, the error is logged, and
	 * the option is left unchanged.
	 */
	public void decryptPasswordInCatDialogProperties(CATOption catOption)
	{
		 try
		 {
			JSONObject catProp = new JSONObject(catOption.getCatOptionProperties());
				// For example, {"type":"text box","maskField":"true","defaultValue":X} is
				// rewritten with X decrypted, while the same object with maskField "false" is left
				// untouched.
				if ("Text Box".equalsIgnoreCase(catProp.getString("type")) && "true".equalsIgnoreCase(catProp.getString("maskField")) 
						&& !ApplicationUtil.isNullOrEmpty(catProp.getString("defaultValue"), true))
				{
					CryptoLibrary crypto = new CryptoLibrary();
					String defaultValue = crypto.decrypt(catProp.getString("defaultValue"));
					catProp.put("defaultValue", defaultValue);
					catOption.setCatOptionProperties(catProp.toString());
				}

		  }
		 catch(SecurityException|JSONException ex)
		 {
			 DatabaseUtil.logger.error("Exception Occured in decryptPasswordInCatDialogProperties", ex);
		 }		
	}
	
	/**
	 * Mirror of decryptPasswordInCatDialogProperties with the same three conditions, used on every
	 * option before it is written. It rewrites the option's properties with the encrypted
	 * defaultValue; on a missing key or JSON error it logs the error and stores the value as it
	 * was given.
	 */
	public void encryptPasswordInCatDialogProperties(CATOption catOption)
	{
		 try
		 {
			JSONObject catProp = new JSONObject(catOption.getCatOptionProperties());
				if ("Text Box".equalsIgnoreCase(catProp.getString("type")) && "true".equalsIgnoreCase(catProp.getString("maskField")) 
						&& !ApplicationUtil.isNullOrEmpty(catProp.getString("defaultValue"), true))
				{
					CryptoLibrary crypto = new CryptoLibrary();
					String defaultValue = crypto.encrypt(catProp.getString("defaultValue"));
					catProp.put("defaultValue", defaultValue);
					catOption.setCatOptionProperties(catProp.toString());
				}

		  }
		 catch(SecurityException|JSONException ex)
		 {
			 DatabaseUtil.logger.error("Exception Occured in encryptPasswordInCatDialogProperties", ex);
		 }		
	}
	
	

}
