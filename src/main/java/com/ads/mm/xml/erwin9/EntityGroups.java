/*
 * Collects every parsed Entity in document order. populateDigester registers this container for
 * both root spellings plus the Entity rules, and each closing Entity element is appended through
 * addEntity.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.digester3.Digester;

public class EntityGroups {
    private ArrayList<Entity> entity;

    public EntityGroups() {
        this.entity = new ArrayList<Entity>();
    }

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups", EntityGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups", "setEntityGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups", EntityGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups", "setEntityGroups");
        
        Entity.populateDigester(digester);

    }

    public void addEntity(Entity e) {
        entity.add(e);
    }

    public Iterator getEntity() {
        return entity.iterator();
    }
    
    /**
     * Returns the live list, so caller changes alter this container. getEntity gives an untyped
     * iterator over the same list.
     */
    public ArrayList<Entity> getEntities() {
        return entity;
    }    
}
