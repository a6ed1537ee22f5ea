package com.quarazo.mindmap.form;

/**
 * Request form of the mind map: the node name, the diagram image (Base64) and the diagram JSON.
 */
public class MindMapForm {

	private String nodeName;
	/**
	 * Base64 text rather than bytes. The form neither decodes nor checks it.
	 */
	private String image;
	/**
	 * The raw JSON string. Nothing here parses it, so malformed JSON passes through unchanged.
	 */
	private String mindmapDiagramJson;

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMindmapDiagramJson() {
		return mindmapDiagramJson;
	}

	public void setMindmapDiagramJson(String mindmapDiagramJson) {
		this.mindmapDiagramJson = mindmapDiagramJson;
	}
}
