/*
 * Binds an XML document rooted at miscellaneous, whose bound object is a flat record of optional
 * values. It holds created-by and last-modified-by text with matching date-time text, a comment,
 * project and subject names, a status, a decimal row order, an integer sequence ID, and fifty
 * free-text fields, userDefined1 to userDefined50. Each value lives in its own field, which JAXB
 * reads and writes directly and which is null when its element is absent. Every field has the same
 * get, set, isSet and unset methods, and nothing links one field to another. Documents come empty
 * from Factory.newInstance, or filled through Factory.parse, which hands a fresh instance and the
 * source to XmlBoundDocument.parse.
 */
package com.analytixds.amm.xml.mapping;

import com.analytixds.xml.XmlBoundDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.apache.xmlbeans.XmlException;

/**
 * The document whose root element is miscellaneous.
 */
public class MiscellaneousDocument extends XmlBoundDocument<MiscellaneousDocument.Miscellaneous> {

    /**
     * Registers Miscellaneous.class with the base class as the type the root is bound to.
     */
    public MiscellaneousDocument() {
        super(Miscellaneous.class);
    }

    public Miscellaneous getMiscellaneous() {
        return root();
    }

    public void setMiscellaneous(Miscellaneous value) {
        root(value);
    }

    /**
     * Installs an all-null Miscellaneous as root, discarding any earlier one, and returns what
     * root(value) gives back.
     */
    public Miscellaneous addNewMiscellaneous() {
        return root(new Miscellaneous());
    }

    /**
     * FIELD access means the sixty-one private fields below are bound directly. The accessors are
     * for Java callers only and run no conversion or checks.
     */
    @XmlRootElement(name = "miscellaneous")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Miscellaneous {
        /**
         * Free text, with no link to any user store; isSetCreatedBy is true for any non-null
         * value, including an empty string.
         */
        @XmlElement(name = "createdBy")
        private String _createdBy;

        public String getCreatedBy() {
            return _createdBy;
        }

        public void setCreatedBy(String value) {
            this._createdBy = value;
        }
        public boolean isSetCreatedBy() {
            return _createdBy != null;
        }
        public void unsetCreatedBy() {
            this._createdBy = null;
        }

        /**
         * Kept as a String, so nothing here parses or checks the date-time format. Any text, even
         * "yesterday", is stored and written back unchanged.
         */
        @XmlElement(name = "createdDateTime")
        private String _createdDateTime;

        public String getCreatedDateTime() {
            return _createdDateTime;
        }

        /**
         * Because the value is text, sorting or comparing it uses String order, under which "9"
         * comes after "10"; convert to a date-time type before comparing.
         */
        public void setCreatedDateTime(String value) {
            this._createdDateTime = value;
        }
        public boolean isSetCreatedDateTime() {
            return _createdDateTime != null;
        }
        public void unsetCreatedDateTime() {
            this._createdDateTime = null;
        }

        /**
         * Independent of createdBy: setting one never touches the other, and either may be absent
         * while the other is set.
         */
        @XmlElement(name = "lastModifiedBy")
        private String _lastModifiedBy;

        public String getLastModifiedBy() {
            return _lastModifiedBy;
        }

        public void setLastModifiedBy(String value) {
            this._lastModifiedBy = value;
        }
        public boolean isSetLastModifiedBy() {
            return _lastModifiedBy != null;
        }
        public void unsetLastModifiedBy() {
            this._lastModifiedBy = null;
        }

        /**
         * Plain text like createdDateTime, so it is stored as given. It is never checked to come
         * after the created value.
         */
        @XmlElement(name = "lastModifiedDateTime")
        private String _lastModifiedDateTime;

        public String getLastModifiedDateTime() {
            return _lastModifiedDateTime;
        }

        public void setLastModifiedDateTime(String value) {
            this._lastModifiedDateTime = value;
        }
        public boolean isSetLastModifiedDateTime() {
            return _lastModifiedDateTime != null;
        }
        public void unsetLastModifiedDateTime() {
            this._lastModifiedDateTime = null;
        }

        /**
         * Free-form comment text. Line breaks or markup characters in the value are escaped by the
         * XML writer, not by this class.
         */
        @XmlElement(name = "mapSpecRowComments")
        private String _mapSpecRowComments;

        public String getMapSpecRowComments() {
            return _mapSpecRowComments;
        }

        public void setMapSpecRowComments(String value) {
            this._mapSpecRowComments = value;
        }
        public boolean isSetMapSpecRowComments() {
            return _mapSpecRowComments != null;
        }
        public void unsetMapSpecRowComments() {
            this._mapSpecRowComments = null;
        }

        /**
         * Only a name string. Nothing here resolves it to a project object or checks that it
         * exists.
         */
        @XmlElement(name = "projectName")
        private String _projectName;

        public String getProjectName() {
            return _projectName;
        }

        public void setProjectName(String value) {
            this._projectName = value;
        }
        public boolean isSetProjectName() {
            return _projectName != null;
        }
        public void unsetProjectName() {
            this._projectName = null;
        }

        /**
         * A decimal, not an integer, so values such as 2.5 are held exactly. BigDecimal.equals
         * treats 3 and 3.0 as different while compareTo gives 0, so compare with compareTo when
         * ordering.
         */
        @XmlElement(name = "rowOrder")
        private java.math.BigDecimal _rowOrder;

        public java.math.BigDecimal getRowOrder() {
            return _rowOrder;
        }

        public void setRowOrder(java.math.BigDecimal value) {
            this._rowOrder = value;
        }
        /**
         * Presence test only; a row order of zero is a non-null BigDecimal and counts as set.
         */
        public boolean isSetRowOrder() {
            return _rowOrder != null;
        }
        public void unsetRowOrder() {
            this._rowOrder = null;
        }

        /**
         * BigInteger has no fixed width, so a value like 12345678901234567890, which exceeds a
         * long, is held exactly with no overflow.
         */
        @XmlElement(name = "sequenceID")
        private java.math.BigInteger _sequenceID;

        public java.math.BigInteger getSequenceID() {
            return _sequenceID;
        }

        public void setSequenceID(java.math.BigInteger value) {
            this._sequenceID = value;
        }
        /**
         * Only a null test; zero and negative IDs both count as set.
         */
        public boolean isSetSequenceID() {
            return _sequenceID != null;
        }
        public void unsetSequenceID() {
            this._sequenceID = null;
        }

        /**
         * This status is separate from the status fields of the tester and ETL developer classes;
         * setting one never changes the others.
         */
        @XmlElement(name = "status")
        private String _status;

        public String getStatus() {
            return _status;
        }

        public void setStatus(String value) {
            this._status = value;
        }
        public boolean isSetStatus() {
            return _status != null;
        }
        public void unsetStatus() {
            this._status = null;
        }

        /**
         * Stored as one string; any hierarchy separators inside it are not split or checked here.
         */
        @XmlElement(name = "subjectHierarchy")
        private String _subjectHierarchy;

        public String getSubjectHierarchy() {
            return _subjectHierarchy;
        }

        public void setSubjectHierarchy(String value) {
            this._subjectHierarchy = value;
        }
        public boolean isSetSubjectHierarchy() {
            return _subjectHierarchy != null;
        }
        public void unsetSubjectHierarchy() {
            this._subjectHierarchy = null;
        }

        /**
         * Independent of subjectHierarchy: each can be set or unset without affecting the other.
         */
        @XmlElement(name = "subjectName")
        private String _subjectName;

        public String getSubjectName() {
            return _subjectName;
        }

        public void setSubjectName(String value) {
            this._subjectName = value;
        }
        public boolean isSetSubjectName() {
            return _subjectName != null;
        }
        public void unsetSubjectName() {
            this._subjectName = null;
        }

        /**
         * The fifty userDefined fields are declared in string sort order of their names, so
         * userDefined10 to userDefined19 sit between userDefined1 and userDefined2; search by name
         * rather than counting down from here.
         */
        @XmlElement(name = "userDefined1")
        private String _userDefined1;

        public String getUserDefined1() {
            return _userDefined1;
        }

        public void setUserDefined1(String value) {
            this._userDefined1 = value;
        }
        /**
         * Same presence rule as every field in this class: non-null means set, so
         * setUserDefined1("") still makes isSetUserDefined1 true.
         */
        public boolean isSetUserDefined1() {
            return _userDefined1 != null;
        }
        /**
         * Clears only this one field; the other forty-nine userDefined values keep their contents.
         */
        public void unsetUserDefined1() {
            this._userDefined1 = null;
        }

        /**
         * Numbered 10 but the second userDefined field in the file, because the names sort as
         * text.
         */
        @XmlElement(name = "userDefined10")
        private String _userDefined10;

        public String getUserDefined10() {
            return _userDefined10;
        }

        public void setUserDefined10(String value) {
            this._userDefined10 = value;
        }
        public boolean isSetUserDefined10() {
            return _userDefined10 != null;
        }
        public void unsetUserDefined10() {
            this._userDefined10 = null;
        }

        /**
         * Each userDefined field maps to an element of exactly its own name, so userDefined11 in
         * the XML lands here and never in userDefined1 or userDefined1x.
         */
        @XmlElement(name = "userDefined11")
        private String _userDefined11;

        public String getUserDefined11() {
            return _userDefined11;
        }

        public void setUserDefined11(String value) {
            this._userDefined11 = value;
        }
        public boolean isSetUserDefined11() {
            return _userDefined11 != null;
        }
        public void unsetUserDefined11() {
            this._userDefined11 = null;
        }

        /**
         * Plain text with no length limit or format check applied in this class.
         */
        @XmlElement(name = "userDefined12")
        private String _userDefined12;

        public String getUserDefined12() {
            return _userDefined12;
        }

        public void setUserDefined12(String value) {
            this._userDefined12 = value;
        }
        public boolean isSetUserDefined12() {
            return _userDefined12 != null;
        }
        public void unsetUserDefined12() {
            this._userDefined12 = null;
        }

        @XmlElement(name = "userDefined13")
        private String _userDefined13;

        public String getUserDefined13() {
            return _userDefined13;
        }

        public void setUserDefined13(String value) {
            this._userDefined13 = value;
        }
        public boolean isSetUserDefined13() {
            return _userDefined13 != null;
        }
        public void unsetUserDefined13() {
            this._userDefined13 = null;
        }

        @XmlElement(name = "userDefined14")
        private String _userDefined14;

        public String getUserDefined14() {
            return _userDefined14;
        }

        public void setUserDefined14(String value) {
            this._userDefined14 = value;
        }
        public boolean isSetUserDefined14() {
            return _userDefined14 != null;
        }
        public void unsetUserDefined14() {
            this._userDefined14 = null;
        }

        /**
         * Holds text exactly as given or parsed; the code neither trims nor converts it.
         */
        @XmlElement(name = "userDefined15")
        private String _userDefined15;

        public String getUserDefined15() {
            return _userDefined15;
        }

        public void setUserDefined15(String value) {
            this._userDefined15 = value;
        }
        public boolean isSetUserDefined15() {
            return _userDefined15 != null;
        }
        public void unsetUserDefined15() {
            this._userDefined15 = null;
        }

        @XmlElement(name = "userDefined16")
        private String _userDefined16;

        public String getUserDefined16() {
            return _userDefined16;
        }

        public void setUserDefined16(String value) {
            this._userDefined16 = value;
        }
        public boolean isSetUserDefined16() {
            return _userDefined16 != null;
        }
        public void unsetUserDefined16() {
            this._userDefined16 = null;
        }

        @XmlElement(name = "userDefined17")
        private String _userDefined17;

        public String getUserDefined17() {
            return _userDefined17;
        }

        public void setUserDefined17(String value) {
            this._userDefined17 = value;
        }
        public boolean isSetUserDefined17() {
            return _userDefined17 != null;
        }
        public void unsetUserDefined17() {
            this._userDefined17 = null;
        }

        @XmlElement(name = "userDefined18")
        private String _userDefined18;

        public String getUserDefined18() {
            return _userDefined18;
        }

        public void setUserDefined18(String value) {
            this._userDefined18 = value;
        }
        public boolean isSetUserDefined18() {
            return _userDefined18 != null;
        }
        public void unsetUserDefined18() {
            this._userDefined18 = null;
        }

        /**
         * Last of the 10 to 19 block in the sort order; userDefined2 follows it.
         */
        @XmlElement(name = "userDefined19")
        private String _userDefined19;

        public String getUserDefined19() {
            return _userDefined19;
        }

        public void setUserDefined19(String value) {
            this._userDefined19 = value;
        }
        public boolean isSetUserDefined19() {
            return _userDefined19 != null;
        }
        public void unsetUserDefined19() {
            this._userDefined19 = null;
        }

        /**
         * The second field by number but the twelfth userDefined field in the file, after
         * userDefined1 and userDefined10 to userDefined19.
         */
        @XmlElement(name = "userDefined2")
        private String _userDefined2;

        public String getUserDefined2() {
            return _userDefined2;
        }

        public void setUserDefined2(String value) {
            this._userDefined2 = value;
        }
        public boolean isSetUserDefined2() {
            return _userDefined2 != null;
        }
        public void unsetUserDefined2() {
            this._userDefined2 = null;
        }

        /**
         * Starts the 20 to 29 block, which follows userDefined2 in the same text-sort pattern.
         */
        @XmlElement(name = "userDefined20")
        private String _userDefined20;

        public String getUserDefined20() {
            return _userDefined20;
        }

        public void setUserDefined20(String value) {
            this._userDefined20 = value;
        }
        /**
         * True for any non-null value; a value of "0" is set, since the field is text and not a
         * number.
         */
        public boolean isSetUserDefined20() {
            return _userDefined20 != null;
        }
        public void unsetUserDefined20() {
            this._userDefined20 = null;
        }

        @XmlElement(name = "userDefined21")
        private String _userDefined21;

        public String getUserDefined21() {
            return _userDefined21;
        }

        public void setUserDefined21(String value) {
            this._userDefined21 = value;
        }
        public boolean isSetUserDefined21() {
            return _userDefined21 != null;
        }
        public void unsetUserDefined21() {
            this._userDefined21 = null;
        }

        @XmlElement(name = "userDefined22")
        private String _userDefined22;

        public String getUserDefined22() {
            return _userDefined22;
        }

        public void setUserDefined22(String value) {
            this._userDefined22 = value;
        }
        public boolean isSetUserDefined22() {
            return _userDefined22 != null;
        }
        public void unsetUserDefined22() {
            this._userDefined22 = null;
        }

        @XmlElement(name = "userDefined23")
        private String _userDefined23;

        public String getUserDefined23() {
            return _userDefined23;
        }

        public void setUserDefined23(String value) {
            this._userDefined23 = value;
        }
        public boolean isSetUserDefined23() {
            return _userDefined23 != null;
        }
        public void unsetUserDefined23() {
            this._userDefined23 = null;
        }

        /**
         * Like all userDefined fields, it has no default: a new Miscellaneous holds null here
         * until set or parsed.
         */
        @XmlElement(name = "userDefined24")
        private String _userDefined24;

        public String getUserDefined24() {
            return _userDefined24;
        }

        public void setUserDefined24(String value) {
            this._userDefined24 = value;
        }
        public boolean isSetUserDefined24() {
            return _userDefined24 != null;
        }
        public void unsetUserDefined24() {
            this._userDefined24 = null;
        }

        @XmlElement(name = "userDefined25")
        private String _userDefined25;

        public String getUserDefined25() {
            return _userDefined25;
        }

        public void setUserDefined25(String value) {
            this._userDefined25 = value;
        }
        public boolean isSetUserDefined25() {
            return _userDefined25 != null;
        }
        public void unsetUserDefined25() {
            this._userDefined25 = null;
        }

        @XmlElement(name = "userDefined26")
        private String _userDefined26;

        public String getUserDefined26() {
            return _userDefined26;
        }

        public void setUserDefined26(String value) {
            this._userDefined26 = value;
        }
        public boolean isSetUserDefined26() {
            return _userDefined26 != null;
        }
        public void unsetUserDefined26() {
            this._userDefined26 = null;
        }

        @XmlElement(name = "userDefined27")
        private String _userDefined27;

        public String getUserDefined27() {
            return _userDefined27;
        }

        public void setUserDefined27(String value) {
            this._userDefined27 = value;
        }
        public boolean isSetUserDefined27() {
            return _userDefined27 != null;
        }
        public void unsetUserDefined27() {
            this._userDefined27 = null;
        }

        @XmlElement(name = "userDefined28")
        private String _userDefined28;

        public String getUserDefined28() {
            return _userDefined28;
        }

        public void setUserDefined28(String value) {
            this._userDefined28 = value;
        }
        public boolean isSetUserDefined28() {
            return _userDefined28 != null;
        }
        public void unsetUserDefined28() {
            this._userDefined28 = null;
        }

        /**
         * Ends the 20 to 29 block; userDefined3 comes next.
         */
        @XmlElement(name = "userDefined29")
        private String _userDefined29;

        public String getUserDefined29() {
            return _userDefined29;
        }

        public void setUserDefined29(String value) {
            this._userDefined29 = value;
        }
        public boolean isSetUserDefined29() {
            return _userDefined29 != null;
        }
        public void unsetUserDefined29() {
            this._userDefined29 = null;
        }

        /**
         * Follows userDefined29 and precedes the 30 to 39 block under the text sort.
         */
        @XmlElement(name = "userDefined3")
        private String _userDefined3;

        public String getUserDefined3() {
            return _userDefined3;
        }

        public void setUserDefined3(String value) {
            this._userDefined3 = value;
        }
        public boolean isSetUserDefined3() {
            return _userDefined3 != null;
        }
        public void unsetUserDefined3() {
            this._userDefined3 = null;
        }

        /**
         * Opens the 30 to 39 block. Renaming any userDefined field changes its XML element name,
         * and documents using the old name would no longer fill it.
         */
        @XmlElement(name = "userDefined30")
        private String _userDefined30;

        public String getUserDefined30() {
            return _userDefined30;
        }

        public void setUserDefined30(String value) {
            this._userDefined30 = value;
        }
        public boolean isSetUserDefined30() {
            return _userDefined30 != null;
        }
        public void unsetUserDefined30() {
            this._userDefined30 = null;
        }

        @XmlElement(name = "userDefined31")
        private String _userDefined31;

        public String getUserDefined31() {
            return _userDefined31;
        }

        public void setUserDefined31(String value) {
            this._userDefined31 = value;
        }
        public boolean isSetUserDefined31() {
            return _userDefined31 != null;
        }
        public void unsetUserDefined31() {
            this._userDefined31 = null;
        }

        @XmlElement(name = "userDefined32")
        private String _userDefined32;

        public String getUserDefined32() {
            return _userDefined32;
        }

        public void setUserDefined32(String value) {
            this._userDefined32 = value;
        }
        public boolean isSetUserDefined32() {
            return _userDefined32 != null;
        }
        public void unsetUserDefined32() {
            this._userDefined32 = null;
        }

        @XmlElement(name = "userDefined33")
        private String _userDefined33;

        public String getUserDefined33() {
            return _userDefined33;
        }

        public void setUserDefined33(String value) {
            this._userDefined33 = value;
        }
        public boolean isSetUserDefined33() {
            return _userDefined33 != null;
        }
        /**
         * setUserDefined33(null) leaves the same state as this method: the value reads back as
         * null and isSetUserDefined33 is false.
         */
        public void unsetUserDefined33() {
            this._userDefined33 = null;
        }

        @XmlElement(name = "userDefined34")
        private String _userDefined34;

        public String getUserDefined34() {
            return _userDefined34;
        }

        public void setUserDefined34(String value) {
            this._userDefined34 = value;
        }
        public boolean isSetUserDefined34() {
            return _userDefined34 != null;
        }
        public void unsetUserDefined34() {
            this._userDefined34 = null;
        }

        @XmlElement(name = "userDefined35")
        private String _userDefined35;

        public String getUserDefined35() {
            return _userDefined35;
        }

        public void setUserDefined35(String value) {
            this._userDefined35 = value;
        }
        public boolean isSetUserDefined35() {
            return _userDefined35 != null;
        }
        public void unsetUserDefined35() {
            this._userDefined35 = null;
        }

        @XmlElement(name = "userDefined36")
        private String _userDefined36;

        public String getUserDefined36() {
            return _userDefined36;
        }

        public void setUserDefined36(String value) {
            this._userDefined36 = value;
        }
        public boolean isSetUserDefined36() {
            return _userDefined36 != null;
        }
        public void unsetUserDefined36() {
            this._userDefined36 = null;
        }

        @XmlElement(name = "userDefined37")
        private String _userDefined37;

        public String getUserDefined37() {
            return _userDefined37;
        }

        public void setUserDefined37(String value) {
            this._userDefined37 = value;
        }
        public boolean isSetUserDefined37() {
            return _userDefined37 != null;
        }
        public void unsetUserDefined37() {
            this._userDefined37 = null;
        }

        @XmlElement(name = "userDefined38")
        private String _userDefined38;

        public String getUserDefined38() {
            return _userDefined38;
        }

        public void setUserDefined38(String value) {
            this._userDefined38 = value;
        }
        public boolean isSetUserDefined38() {
            return _userDefined38 != null;
        }
        public void unsetUserDefined38() {
            this._userDefined38 = null;
        }

        /**
         * Ends the 30 to 39 block; userDefined4 follows.
         */
        @XmlElement(name = "userDefined39")
        private String _userDefined39;

        public String getUserDefined39() {
            return _userDefined39;
        }

        public void setUserDefined39(String value) {
            this._userDefined39 = value;
        }
        public boolean isSetUserDefined39() {
            return _userDefined39 != null;
        }
        public void unsetUserDefined39() {
            this._userDefined39 = null;
        }

        /**
         * Follows userDefined39 under the text sort and precedes the 40 to 49 block.
         */
        @XmlElement(name = "userDefined4")
        private String _userDefined4;

        public String getUserDefined4() {
            return _userDefined4;
        }

        public void setUserDefined4(String value) {
            this._userDefined4 = value;
        }
        public boolean isSetUserDefined4() {
            return _userDefined4 != null;
        }
        public void unsetUserDefined4() {
            this._userDefined4 = null;
        }

        /**
         * Opens the 40 to 49 block; each field in it is independent text with the same four
         * methods.
         */
        @XmlElement(name = "userDefined40")
        private String _userDefined40;

        public String getUserDefined40() {
            return _userDefined40;
        }

        public void setUserDefined40(String value) {
            this._userDefined40 = value;
        }
        public boolean isSetUserDefined40() {
            return _userDefined40 != null;
        }
        public void unsetUserDefined40() {
            this._userDefined40 = null;
        }

        @XmlElement(name = "userDefined41")
        private String _userDefined41;

        public String getUserDefined41() {
            return _userDefined41;
        }

        public void setUserDefined41(String value) {
            this._userDefined41 = value;
        }
        public boolean isSetUserDefined41() {
            return _userDefined41 != null;
        }
        public void unsetUserDefined41() {
            this._userDefined41 = null;
        }

        @XmlElement(name = "userDefined42")
        private String _userDefined42;

        public String getUserDefined42() {
            return _userDefined42;
        }

        public void setUserDefined42(String value) {
            this._userDefined42 = value;
        }
        public boolean isSetUserDefined42() {
            return _userDefined42 != null;
        }
        public void unsetUserDefined42() {
            this._userDefined42 = null;
        }

        @XmlElement(name = "userDefined43")
        private String _userDefined43;

        public String getUserDefined43() {
            return _userDefined43;
        }

        public void setUserDefined43(String value) {
            this._userDefined43 = value;
        }
        public boolean isSetUserDefined43() {
            return _userDefined43 != null;
        }
        public void unsetUserDefined43() {
            this._userDefined43 = null;
        }

        @XmlElement(name = "userDefined44")
        private String _userDefined44;

        public String getUserDefined44() {
            return _userDefined44;
        }

        public void setUserDefined44(String value) {
            this._userDefined44 = value;
        }
        public boolean isSetUserDefined44() {
            return _userDefined44 != null;
        }
        public void unsetUserDefined44() {
            this._userDefined44 = null;
        }

        /**
         * Getter and setter pass the reference straight through, and with String being immutable
         * the stored value cannot change behind the field.
         */
        @XmlElement(name = "userDefined45")
        private String _userDefined45;

        public String getUserDefined45() {
            return _userDefined45;
        }

        public void setUserDefined45(String value) {
            this._userDefined45 = value;
        }
        public boolean isSetUserDefined45() {
            return _userDefined45 != null;
        }
        public void unsetUserDefined45() {
            this._userDefined45 = null;
        }

        @XmlElement(name = "userDefined46")
        private String _userDefined46;

        public String getUserDefined46() {
            return _userDefined46;
        }

        public void setUserDefined46(String value) {
            this._userDefined46 = value;
        }
        public boolean isSetUserDefined46() {
            return _userDefined46 != null;
        }
        public void unsetUserDefined46() {
            this._userDefined46 = null;
        }

        @XmlElement(name = "userDefined47")
        private String _userDefined47;

        public String getUserDefined47() {
            return _userDefined47;
        }

        public void setUserDefined47(String value) {
            this._userDefined47 = value;
        }
        public boolean isSetUserDefined47() {
            return _userDefined47 != null;
        }
        public void unsetUserDefined47() {
            this._userDefined47 = null;
        }

        @XmlElement(name = "userDefined48")
        private String _userDefined48;

        public String getUserDefined48() {
            return _userDefined48;
        }

        public void setUserDefined48(String value) {
            this._userDefined48 = value;
        }
        public boolean isSetUserDefined48() {
            return _userDefined48 != null;
        }
        public void unsetUserDefined48() {
            this._userDefined48 = null;
        }

        /**
         * Ends the 40 to 49 block; userDefined5 follows.
         */
        @XmlElement(name = "userDefined49")
        private String _userDefined49;

        public String getUserDefined49() {
            return _userDefined49;
        }

        public void setUserDefined49(String value) {
            this._userDefined49 = value;
        }
        public boolean isSetUserDefined49() {
            return _userDefined49 != null;
        }
        public void unsetUserDefined49() {
            this._userDefined49 = null;
        }

        /**
         * Placed after userDefined49 and before userDefined50 by the text sort of the names.
         */
        @XmlElement(name = "userDefined5")
        private String _userDefined5;

        public String getUserDefined5() {
            return _userDefined5;
        }

        public void setUserDefined5(String value) {
            this._userDefined5 = value;
        }
        public boolean isSetUserDefined5() {
            return _userDefined5 != null;
        }
        public void unsetUserDefined5() {
            this._userDefined5 = null;
        }

        /**
         * The highest-numbered userDefined field. It comes before userDefined6, userDefined7,
         * userDefined8 and userDefined9, which close the list.
         */
        @XmlElement(name = "userDefined50")
        private String _userDefined50;

        public String getUserDefined50() {
            return _userDefined50;
        }

        public void setUserDefined50(String value) {
            this._userDefined50 = value;
        }
        public boolean isSetUserDefined50() {
            return _userDefined50 != null;
        }
        public void unsetUserDefined50() {
            this._userDefined50 = null;
        }

        /**
         * First of the four single-digit fields that sort after every two-digit name starting with
         * 1 to 5.
         */
        @XmlElement(name = "userDefined6")
        private String _userDefined6;

        public String getUserDefined6() {
            return _userDefined6;
        }

        public void setUserDefined6(String value) {
            this._userDefined6 = value;
        }
        public boolean isSetUserDefined6() {
            return _userDefined6 != null;
        }
        public void unsetUserDefined6() {
            this._userDefined6 = null;
        }

        @XmlElement(name = "userDefined7")
        private String _userDefined7;

        public String getUserDefined7() {
            return _userDefined7;
        }

        public void setUserDefined7(String value) {
            this._userDefined7 = value;
        }
        public boolean isSetUserDefined7() {
            return _userDefined7 != null;
        }
        public void unsetUserDefined7() {
            this._userDefined7 = null;
        }

        /**
         * Only userDefined9 follows this field in the declaration order.
         */
        @XmlElement(name = "userDefined8")
        private String _userDefined8;

        public String getUserDefined8() {
            return _userDefined8;
        }

        public void setUserDefined8(String value) {
            this._userDefined8 = value;
        }
        public boolean isSetUserDefined8() {
            return _userDefined8 != null;
        }
        public void unsetUserDefined8() {
            this._userDefined8 = null;
        }

        /**
         * The last field of the class in declaration order, though the fiftieth field by number is
         * userDefined50.
         */
        @XmlElement(name = "userDefined9")
        private String _userDefined9;

        public String getUserDefined9() {
            return _userDefined9;
        }

        public void setUserDefined9(String value) {
            this._userDefined9 = value;
        }
        /**
         * Null test only, matching every other isSet method in this class.
         */
        public boolean isSetUserDefined9() {
            return _userDefined9 != null;
        }
        public void unsetUserDefined9() {
            this._userDefined9 = null;
        }

        /**
         * The private constructor blocks instantiation; newInstance gives a Miscellaneous with all
         * sixty-one fields null.
         */
        public static final class Factory {
            private Factory() {
            }
            public static Miscellaneous newInstance() {
                return new Miscellaneous();
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Creates a document whose root is left to the base class's initial state. Call
         * addNewMiscellaneous to get a record to fill.
         */
        public static MiscellaneousDocument newInstance() {
            return new MiscellaneousDocument();
        }

        public static MiscellaneousDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return new MiscellaneousDocument();
        }

        /**
         * Every parse overload hands a fresh, empty document and the source to
         * XmlBoundDocument.parse and returns its result. The String form declares only
         * XmlException, while the File, stream and reader forms also declare IOException.
         */
        public static MiscellaneousDocument parse(String xml) throws XmlException {
            return XmlBoundDocument.parse(new MiscellaneousDocument(), xml);
        }

        public static MiscellaneousDocument parse(File file) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MiscellaneousDocument(), file);
        }

        public static MiscellaneousDocument parse(InputStream in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MiscellaneousDocument(), in);
        }

        public static MiscellaneousDocument parse(Reader in) throws XmlException, IOException {
            return XmlBoundDocument.parse(new MiscellaneousDocument(), in);
        }
    }
}
