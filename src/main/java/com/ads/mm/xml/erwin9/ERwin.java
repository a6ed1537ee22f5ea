/*
 * Root object of a parsed ERwin document, created by Digester rules and holding the file version,
 * the format and the Model. populateDigester must be called on a Digester before parsing; it
 * registers the root rules and then Model's nested rules.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ERwin {
    private String FileVersion;
    private String Format;
    private Model model;

    public static void populateDigester(Digester digester){
        digester.addObjectCreate("ERwin", ERwin.class);
        digester.addSetProperties("ERwin");
        digester.addSetProperties("ERwin","FileVersion","fileVersion");
        digester.addSetProperties("ERwin","Format","format");

        // The same rules are registered for a lower-case root element, so either spelling of the
        // root yields an ERwin object.
        digester.addObjectCreate("erwin", ERwin.class);
        digester.addSetProperties("erwin");
        digester.addSetProperties("erwin","FileVersion","fileVersion");
        digester.addSetProperties("erwin","Format","format");

        Model.populateDigester(digester);
    }

    @Override
    public String toString() {
        return FileVersion + ", " + Format + ", " + model;
    }

    public String getFileVersion() {
        return FileVersion;
    }

    public void setFileVersion(String FileVersion) {
        this.FileVersion = FileVersion;
    }

    public String getFormat() {
        return Format;	}

    public void setFormat(String Format) {
        this.Format = Format;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }
}
