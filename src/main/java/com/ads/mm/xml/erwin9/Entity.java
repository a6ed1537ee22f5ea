/*
 * Binds one Entity element of an ERwin model XML to a bean and offers flattened views of its
 * key-group members. During parsing, the Digester creates an Entity and fills name from the Name
 * element text. It then hands the Entity to the enclosing object's addEntity, and child objects
 * arrive through the setters. The member walks read those children once parsing is done.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Entity {
    private String name;
    private EntityProps entityProps;
    private AttributeGroups attributeGroups;
    private KeyGroupGroups keyGroupGroups;
    private SynonymGroups synonymGroups;

    /**
     * Every rule set is registered twice because Digester patterns match element names
     * case-sensitively, which lets both the "ERwin" and "erwin" root spellings parse. A change to
     * one block needs the same change in the other.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity", Entity.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity");
        // When the Entity element closes, this object is passed to addEntity on the object beneath
        // it on the stack, so that parent must keep that exact method name.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity", "addEntity");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Name", "name");
        
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity", Entity.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity", "addEntity");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Name", "name");

        EntityProps.populateDigester(digester);
        AttributeGroups.populateDigester(digester);
        KeyGroupGroups.populateDigester(digester);
        SynonymGroups.populateDigester(digester);
    }

	public EntityProps getEntityProps() {
		return entityProps;
	}

	public void setEntityProps(EntityProps entityProps) {
		this.entityProps = entityProps;
	}

	public AttributeGroups getAttributeGroups() {
		return attributeGroups;
	}

	public void setAttributeGroups(AttributeGroups attributeGroups) {
		this.attributeGroups = attributeGroups;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public KeyGroupGroups getKeyGroupGroups() {
        return keyGroupGroups;
    }

    public void setKeyGroupGroups(KeyGroupGroups keyGroupGroups) {
        this.keyGroupGroups = keyGroupGroups;
    }
    
    /**
     * Returns a new list holding the same member objects, ordered by key group and then by member.
     * An entity with no key groups, or with key groups lacking member groups, gives an empty list
     * rather than null.
     */
    public ArrayList<KeyGroupMember> getAllKeyGroupMembers() {
        ArrayList<KeyGroupMember> retKeyGroupMembers = new ArrayList<KeyGroupMember>();
        if (this.keyGroupGroups != null) {
            for(KeyGroup keyGroup : this.keyGroupGroups.getKeyGroups()) {
                if (keyGroup.getKeyGroupMemberGroups() != null) {
                    for(KeyGroupMember keyGroupMember : keyGroup.getKeyGroupMemberGroups().getKeyGroupMembers()) {
                        retKeyGroupMembers.add(keyGroupMember);
                    }
                }            
            }
        }
        return retKeyGroupMembers;
    }

    /**
     * Uses the same walk but keeps only groups accepted by isPKKeyGroup. For example, a "PK" group
     * with two members and an "IF" group with one yield a list of two.
     */
    public ArrayList<KeyGroupMember> getAllPKKeyGroupMembers() {
        ArrayList<KeyGroupMember> retKeyGroupMembers = new ArrayList<KeyGroupMember>();
        if (this.keyGroupGroups != null) {
            for(KeyGroup keyGroup : this.keyGroupGroups.getKeyGroups()) {
                if (keyGroup.getKeyGroupMemberGroups() != null) {
                    if (isPKKeyGroup(keyGroup)) {
                        for(KeyGroupMember keyGroupMember : keyGroup.getKeyGroupMemberGroups().getKeyGroupMembers()) {
                            retKeyGroupMembers.add(keyGroupMember);
                        }
                    }
                }            
            }
        }
        return retKeyGroupMembers;
    }
    
    /**
     * A missing group, props block or type counts as not a primary key. The match is exact and
     * case-sensitive, so "pk" is rejected.
     */
    private boolean isPKKeyGroup(KeyGroup keyGroup) {
        if ((keyGroup != null) && (keyGroup.getKeyGroupProps() != null)) {
            if ((keyGroup.getKeyGroupProps().getKeyGroupType() != null) && (keyGroup.getKeyGroupProps().getKeyGroupType().equals("PK"))) {
                return true;
            }
        }
        return false;
    }

	public SynonymGroups getSynonymGroups() {
		return synonymGroups;
	}

	public void setSynonymGroups(SynonymGroups synonymGroups) {
		this.synonymGroups = synonymGroups;
	}

}
