/*
 * Generic visitor base that reads its two type arguments by reflection from the concrete subclass,
 * casts the incoming visitor and criteria to them, and passes them to doVisit. It reads only the
 * direct generic superclass, so a subclass must extend AbstractVisitor itself with concrete type
 * arguments.
 */
package com.ads.businessglossary.helper.views.visitor;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractVisitor<V, C>  implements Visitor {

	@Override
	public String getCriteriaName() {
		return getClassOfC().getSimpleName();
	}
	
	@Override
	public void visit(final Visitor visitor, final ViewBaseCriteria criteria) {
		Class<V> classV = getClassOfV();
		Class<C> classC = getClassOfC();
		// A visitor or criteria of the wrong type fails here with ClassCastException, before
		// doVisit runs.
		doVisit(classV.cast(visitor), classC.cast(criteria));

	}

	public abstract void doVisit(V visitor, C criteria);
	
	
	// Type arguments are resolved from the concrete subclass declaration
	@SuppressWarnings("unchecked")
	protected Class<V> getClassOfV() { 

	    ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
	    Class<V> clazz = (Class<V>) type.getActualTypeArguments()[0];
	    return clazz;
	}
	

	@SuppressWarnings("unchecked")
	protected Class<C> getClassOfC() { 

	    ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
	    Class<C> clazz = (Class<C>) type.getActualTypeArguments()[1];
	    return clazz;
	}

    

}
