package com.brivonix.mappingmanager.util;

import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the mapping tree XML for projects, subjects and mappings, and provides helpers that
 * group subjects into parent and child hierarchies.
 */
public class MappingHelper {
    private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    /**
     * Sends mapping notification emails of the given action type to the given recipients.
     */
    public void sendAutoMappingEmails(MappingMailNotificationVO mailNotificationVO, List<String> usersEmailAddresses, String actionType) {
        sendEmail(mailNotificationVO, usersEmailAddresses, actionType);
    }



	/**
     * Builds the mapping tree XML for the given project.
     */
    public String loadMMMappingConfigTreeXML(String projectId, ApplicationSettingsVO appSettingsVO, 
    		String mappingType, boolean activeMapsFlag, boolean published) {
		int childsCount = 0;
        String checkState = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		List<ProjectDetailsVo> projectVoList = null;
        try {
	        Map<String, SubjectVo> subjDetailsBySubject = new LinkedHashMap<>();
	        Map<String, List<String>> subjHierarchyDetailsList = new LinkedHashMap<>();
	        Map<String, List<SubjectVo>> parentSubjDetailsByProjectId = new LinkedHashMap<>();
	        Map<String, List<MappingVo>> mapDetailsByProjectId = new LinkedHashMap<>();
	        Map<String, List<MappingVo>> mapDetailsBySubjectId = new LinkedHashMap<>();
			MappingDao mappingDao = new MappingDao();
			ProjectDao projectDao = new ProjectDao();
			ProjectDetailsVo projectDetailsVo = projectDao.getProjectById(projectId).getProjectDetailsVO();
			List<SubjectVo> subjectDetailsList = mappingDao.getSubjectsForMappingTreeConfig(projectId, published);
			List<MappingVo> mappingDetailsList = mappingDao.getMappingsForMappingTreeConfig(projectId, appSettingsVO, activeMapsFlag, published);
			
			for(SubjectVo subjDetails : subjectDetailsList) {
				subjDetailsBySubject.put(subjDetails.getSubId(),subjDetails);
				
				//get the child subject Hierarchy
				List<String> childsList = getChildsForSubject(subjDetails.getSubId(), subjectDetailsList);
				if(!childsList.isEmpty()) {
					subjHierarchyDetailsList.put(subjDetails.getSubId(), childsList);
				}
					
				if("-1".equals(subjDetails.getParentSubId())) {
					if(parentSubjDetailsByProjectId.containsKey(subjDetails.getProjId())) {
						List<SubjectVo> subjectDetailsListHelper =  parentSubjDetailsByProjectId.get(subjDetails.getProjId());
						subjectDetailsListHelper.add(subjDetails);
						parentSubjDetailsByProjectId.put(subjDetails.getProjId(),subjectDetailsListHelper);
					}else {
						List<SubjectVo> subjectDetailsListHelper = new ArrayList<>();
						subjectDetailsListHelper.add(subjDetails);
						parentSubjDetailsByProjectId.put(subjDetails.getProjId(),subjectDetailsListHelper);
					}
				}			
			}
			
			for(MappingVo mappingDetails : mappingDetailsList) {
				if("-1".equals(mappingDetails.getSubjId())) {
					if(mapDetailsByProjectId.containsKey(mappingDetails.getProjId())) {
						List<MappingVo> mappingDetailsListHelper =  mapDetailsByProjectId.get(mappingDetails.getProjId());
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsByProjectId.put(mappingDetails.getProjId(),mappingDetailsListHelper);
					}else {
						List<MappingVo> mappingDetailsListHelper = new ArrayList<>();
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsByProjectId.put(mappingDetails.getProjId(),mappingDetailsListHelper);
					}
				}else {
					if(mapDetailsBySubjectId.containsKey(mappingDetails.getSubjId())) {
						List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(mappingDetails.getSubjId());
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsBySubjectId.put(mappingDetails.getSubjId(),mappingDetailsListHelper);
					}else {
						List<MappingVo> mappingDetailsListHelper = new ArrayList<>();
						mappingDetailsListHelper.add(mappingDetails);
						mapDetailsBySubjectId.put(mappingDetails.getSubjId(),mappingDetailsListHelper);
					}
				}
			}
			
			configXMLBuilder.append("\n<tree id=\"Project:" + projectDetailsVo.getProjId() + ":-1:-1\">");
				List<MappingVo> mappingDetailsListHelper =  mapDetailsByProjectId.get(projectDetailsVo.getProjId());
				List<SubjectVo> subjectDetailsListHelper = parentSubjDetailsByProjectId.get(projectDetailsVo.getProjId());
				configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, projectDetailsVo.getProjId(), "-1",mappingType));
				configXMLBuilder.append(generateParentSubjectsXML(subjectDetailsListHelper, subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));			
			configXMLBuilder.append("\n</tree>");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return configXMLBuilder.toString();
    }
    
    public String generateParentSubjectsXML(List<SubjectVo> parentSubjectDetailsList, Map<String, SubjectVo> subjDetailsBySubject, 
    		Map<String, List<MappingVo>> mapDetailsBySubjectId, Map<String, List<String>> subjHierarchyDetailsList, String mappingType, boolean published){
    	int childCount = 0;
        String checkState = "";
        StringBuilder configXMLBuilder = new StringBuilder();
    	
		if(parentSubjectDetailsList != null && parentSubjectDetailsList.size() > 0) {
			for(SubjectVo subject : parentSubjectDetailsList) {
				if(subject == null) {
					continue;
				}
				
                // unpublished subjects are shown only when their name ends with a positive number
                int count = 0;
                if(!published){
                String[] tokens = subject.getSubName().split("\\p{Punct}");
                count = tokens.length>1? Integer.parseInt(tokens[tokens.length-1]) : 0;
                }
                
                if (count > 0 || published){

				List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(subject.getSubId());
				configXMLBuilder.append("\n<item id='Subject:" + subject.getProjId() + ":" + subject.getSubId() + ":-1' call='1' child='0' " + checkState + " im0='newSubject.png' " + "im1='newSubject.png'" + " im2='newSubject.png' tooltip=\""+ escapeXml(subject.getSubName()) + "\">");
				configXMLBuilder.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
				configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
				configXMLBuilder.append("\n<userdata name='PARENTSUBJECTID'>-1</userdata>");
				configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, subject.getProjId(), subject.getSubId(), mappingType));
				configXMLBuilder.append(generateSubjectsXML(subject.getSubId(), subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));
				configXMLBuilder.append("\n</item>");
                }
			}
		}
		return configXMLBuilder.toString();
    }
    
    public String generateSubjectsXML(String parentSubjectId, Map<String, SubjectVo> subjDetailsBySubject, 
    		Map<String, List<MappingVo>> mapDetailsBySubjectId, Map<String, List<String>> subjHierarchyDetailsList, String mappingType, boolean published){
    	int childCount = 0;
        String checkState = "";
        StringBuilder configXMLBuilder = new StringBuilder();
		if(parentSubjectId != null) {
			List<String> childsList = subjHierarchyDetailsList.get(parentSubjectId);
			
			if(childsList != null && childsList.size() > 0) {
				for(String childSubjectId : childsList) {
					SubjectVo subject = subjDetailsBySubject.get(childSubjectId);
					if(subject == null) {
						continue;
					} 
					
                if(published){
                        List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(subject.getSubId());
                        configXMLBuilder.append("\n<item id='Subject:" + subject.getProjId() + ":" + subject.getSubId() + ":-1' call='1' child='0' " + checkState + " im0='newSubject.png' " + "im1='newSubject.png'" + " im2='newSubject.png' tooltip=\""+ escapeXml(subject.getSubName()) + "\">");
                        configXMLBuilder.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
                        configXMLBuilder.append("\n<userdata name='PARENTSUBJECTID'>" + parentSubjectId + "</userdata>");
                        configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, subject.getProjId(), subject.getSubId(), mappingType));
                        configXMLBuilder.append(generateSubjectsXML(subject.getSubId(), subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));
                        configXMLBuilder.append("\n</item>");

                }

                if(!published){
                    String[] tokens = subject.getSubName().split("\\p{Punct}");
                    int count = tokens.length>1? Integer.parseInt(tokens[tokens.length-1]) : 0;
                    if(count < 1){
                        continue;
                    }else{
                        List<MappingVo> mappingDetailsListHelper =  mapDetailsBySubjectId.get(subject.getSubId());
                        configXMLBuilder.append("\n<item id='Subject:" + subject.getProjId() + ":" + subject.getSubId() + ":-1' call='1' child='0' " + checkState + " im0='newSubject.png' " + "im1='newSubject.png'" + " im2='newSubject.png' tooltip=\""+ escapeXml(subject.getSubName()) + "\">");
                        configXMLBuilder.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
                        configXMLBuilder.append("\n<userdata name='PARENTSUBJECTID'>" + parentSubjectId + "</userdata>");
                        configXMLBuilder.append(generateMappingXML(mappingDetailsListHelper, subject.getProjId(), subject.getSubId(), mappingType));
                        configXMLBuilder.append(generateSubjectsXML(subject.getSubId(), subjDetailsBySubject, mapDetailsBySubjectId, subjHierarchyDetailsList, mappingType, published));
                        configXMLBuilder.append("\n</item>");

                    }
                }
					
				}
			}
		}
		return configXMLBuilder.toString();
    }
    
    public String generateMappingXML(List<MappingVo> mappingDetailsList, String projectId, String subjectId, String mappingType){
    	String checkState = "";
    	String icon="";
    	StringBuilder configXMLBuilder = new StringBuilder();
                    if(subjectId != null && !"-1".equals(subjectId) ) {
                        configXMLBuilder.append("\n<item id='Mappings:" + projectId + ":" + subjectId + ":-1' call='1' child='0' " + checkState+ " im0='mappings.png' im1='mappings.png' im2='mappings.png'  tooltip=\"Mappings\" >");
                        configXMLBuilder.append("\n<itemtext>Mappings</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECTMAPPING</userdata>");
                        configXMLBuilder.append("\n<userdata name='TYPE'>SUBJECTMAPPING</userdata>");
                    }else{
                        configXMLBuilder.append("\n<item id='Mappings:" + projectId + ":-1:-1' call='1' child='0' " + checkState + " im0='mappings.png' im1='mappings.png' im2='mappings.png' tooltip=\"Mappings\">");
                        configXMLBuilder.append("\n<itemtext>Mappings</itemtext>");
                        configXMLBuilder.append("\n<userdata name='MAPTREE'>PROJECTMAPPING</userdata>");
                        configXMLBuilder.append("\n<userdata name='TYPE'>PROJECTMAPPING</userdata>");
                    }
                    if(mappingDetailsList!=null && mappingDetailsList.size() > 0) {
                        for(MappingVo mapping : mappingDetailsList) {
                            if(mapping==null) continue;
				icon="mapping.png";
				if("Y".equalsIgnoreCase(mapping.getPublishStatus())){
				 icon = "Publish2.png";
				}

                                if(!mappingType.equalsIgnoreCase("Passive")) {
                            configXMLBuilder.append("\n<item id='ActiveMap:" + mapping.getProjId() + ":" + mapping.getSubjId() + ":" + mapping.getMapId()
                                    + "' call='1' child='0' "+ checkState + " im0='"+icon+"' im1='"+icon+"' im2='"+icon+"'" + " tooltip=\""+ escapeXml(mapping.getMapNameWithVersion()) + "\">");
                            configXMLBuilder.append("\n<itemtext>" + escapeXml(mapping.getMapNameWithVersion()) + "</itemtext>");
                            configXMLBuilder.append("\n<userdata name='name'>" + escapeXml(mapping.getMappingName()) + "</userdata>");
                            configXMLBuilder.append("\n<userdata name='projname'>" + escapeXml(mapping.getProjName()) + "</userdata>");
                            configXMLBuilder.append("\n<userdata name='version'>" + escapeXml(mapping.getMappingVersion()) + "</userdata>");
                            configXMLBuilder.append("\n<userdata name='TYPE'>ACTIVEMAPPING</userdata>");
                            if("-1".equals(mapping.getSubjId())) {
                                configXMLBuilder.append("\n<userdata name='MAPTREE'>PROJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='TYPE'>PROJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='MAPINFO'>"+escapeXml(mapping.getProjId()+":"+mapping.getMapId()+":"+mapping.getMappingName()+":"+mapping.getMappingVersion())+"</userdata>");
                            }else{
                                configXMLBuilder.append("\n<userdata name='MAPTREE'>SUBJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='TYPE'>SUBJECTMAP</userdata>");
                                configXMLBuilder.append("\n<userdata name='MAPINFO'>"+escapeXml(mapping.getProjId()+":"+mapping.getMapId()+":"+mapping.getMappingName()+":"+mapping.getMappingVersion()+":"+mapping.getSubjId())+"</userdata>");
                            }
                            if( mapping.getMapList() !=null && ( mappingType.equalsIgnoreCase("All")) ) {
                                configXMLBuilder.append(constructArchiveMapList(mapping.getMapList(), mapping.getProjId(), mapping.getSubjId(), mapping.getMapId()));
				}
                            configXMLBuilder.append("\n</item>");
				}
				 else if( ((mapping.getMapList() !=null) && (mappingType.equalsIgnoreCase("Passive")) )) {
					configXMLBuilder.append(constructArchiveMapList(mapping.getMapList(), mapping.getProjId(), mapping.getSubjId(), mapping.getMapId()));
				}
				
			} 
                    }
                    
                 configXMLBuilder.append("\n</item>");
                 return configXMLBuilder.toString();
    }
    
    
    public String constructArchiveMapList(List<MappingVo> passiveMapsList, String ProjId, String subId, String mapId){
    	StringBuilder configXMLBuilder = new StringBuilder();
    	String icon="";
                configXMLBuilder.append("\n<item id='Archive:" + ProjId + ":" + subId + ":" + mapId + "' call='1' child='0' " + " im0='archives.png' im1='archives.png' im2='archives.png' tooltip=\"Mappings\">");
                configXMLBuilder.append("\n<itemtext>Archive</itemtext>");
                configXMLBuilder.append("\n<userdata name='MAPTREE'>PASSIVEMAPPING</userdata>");
                configXMLBuilder.append("\n<userdata name='TYPE'>PASSIVEMAPPING</userdata>");
                
                for (MappingVo passiveMap : passiveMapsList){
				icon="mapping.png";
				if("Y".equalsIgnoreCase(passiveMap.getPublishStatus())){
				 icon = "Publish2.png";
				}
                    configXMLBuilder.append("\n<item id='PassiveMap:" + passiveMap.getProjId() + ":" + passiveMap.getSubjId() + ":" + passiveMap.getMapId() + "' call='1' child='0' "
                            + " im0='"+icon+"' im1='"+icon+"' im2='"+icon+"'" + " tooltip=\""+ escapeXml(passiveMap.getMapNameWithVersion()) + "\">");
                    configXMLBuilder.append("\n<itemtext>" + escapeXml(passiveMap.getMapNameWithVersion()) + "</itemtext>");
                    configXMLBuilder.append("\n<userdata name='name'>" + escapeXml(passiveMap.getMappingName()) + "</userdata>");
                    configXMLBuilder.append("\n<userdata name='projname'>" + escapeXml(passiveMap.getProjName()) + "</userdata>");
                    configXMLBuilder.append("\n<userdata name='version'>" + escapeXml(passiveMap.getMappingVersion()) + "</userdata>");
                    configXMLBuilder.append("\n</item>");
			}
                configXMLBuilder.append("\n</item>");
                return configXMLBuilder.toString();
    }
    
    
    public Map<String, SubjectVo> getSubjectDetailsBySubject(List<SubjectVo> subjDetailsList){
    	Map<String, SubjectVo> subjectDetailsBySubject = new LinkedHashMap<>();
    	try {
        	for(SubjectVo subjDetails : subjDetailsList) {
        		subjectDetailsBySubject.put(subjDetails.getSubId(),subjDetails);
        	}
        } catch (Exception e) {
            logger.error("Error occured in getSubjectDetailsBySubject getChildsForSubject " + e.getMessage());
        }
        return subjectDetailsBySubject;
    }
    
    public Map<String, List<SubjectVo>> getParentSubjectDetailsByProject(List<SubjectVo> subjDetailsList){
    	Map<String, List<SubjectVo>> subjectDetailsByProject = new LinkedHashMap<>();
    	try {
        	for(SubjectVo subjDetails : subjDetailsList) {
        		if(!subjDetails.getParentId().equals("-1")) {
        			continue;
        		}
        		if(subjectDetailsByProject.containsKey(subjDetails.getProjId())) {
        			List<SubjectVo> subjectDetailsList =  subjectDetailsByProject.get(subjDetails.getProjId());
        			subjectDetailsList.add(subjDetails);
        			subjectDetailsByProject.put(subjDetails.getProjId(),subjectDetailsList);
        		}else {
        			List<SubjectVo> subjectDetailsList = new ArrayList<>();
        			subjectDetailsList.add(subjDetails);
        			subjectDetailsByProject.put(subjDetails.getProjId(),subjectDetailsList);
        		}
        	}
        } catch (Exception e) {
            logger.error("Error occured in getParentSubjectDetailsByProject getChildsForSubject " + e.getMessage());
        }
        return subjectDetailsByProject;
    }
    
    public Map<String, List<String>> getSubjectHierarchy(List<SubjectVo> subjDetailsList){
    	Map<String, List<String>> subjectHierarchyMap = new LinkedHashMap<>();
    	for(SubjectVo subjDetails : subjDetailsList) {
    		List<String> childsList = getChildsForSubject(subjDetails.getSubId(), subjDetailsList);
    		if(!childsList.isEmpty()) {
    			subjectHierarchyMap.put(subjDetails.getSubId(), childsList);
    		}
    	}
    	return subjectHierarchyMap;
    }
    
    public List<String> getChildsForSubject(String subjectId, List<SubjectVo> subjDetailsList){
    	List<String> childList = new ArrayList<>();
    	try {
        	for(SubjectVo subjDetails : subjDetailsList) {
        		if(subjDetails.getParentSubId().equalsIgnoreCase(subjectId)) {
        			childList.add(subjDetails.getSubId());
        		}
        	}
        } catch (Exception e) {
            logger.error("Error occured in getChildsForLangKey getChildsForSubject " + e.getMessage());
        }
        return childList;
    }

    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
   }
