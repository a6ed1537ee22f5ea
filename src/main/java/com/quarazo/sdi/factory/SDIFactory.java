/*
 * Maps object-type strings to marker implementation classes in a static table and returns a
 * freshly created instance for each request, so callers never share marker objects. Unknown types
 * and reflective creation failures both end in InvalidObjectTypeException.
 */
package com.quarazo.sdi.factory;

import com.quarazo.sdi.BusinessPolicySDI;
import com.quarazo.sdi.BusinessRuleSDI;
import com.quarazo.sdi.BusinesssTermSDI;
import com.quarazo.sdi.ColumnSDI;
import com.quarazo.sdi.CustomObjectSDI;
import com.quarazo.sdi.EnvironmentSDI;
import com.quarazo.sdi.MindMapMasterSDI;
import com.quarazo.sdi.SDIMarker;
import com.quarazo.sdi.SystemSDI;
import com.quarazo.sdi.TableSDI;
import com.quarazo.sdi.exception.InvalidObjectTypeException;

import java.util.HashMap;
import java.util.Map;

public class SDIFactory {

  /**
   * Filled once during class initialisation and only read afterwards; lookups are exact,
   * case-sensitive string matches.
   */
  private static final Map<String, Class> SDI_MARKERS = new HashMap<>();

  static {
    SDI_MARKERS.put("SM_SYSTEM", SystemSDI.class);
    SDI_MARKERS.put("SM_ENVIRONMENT", EnvironmentSDI.class);
    SDI_MARKERS.put("SM_COLUMN", ColumnSDI.class);
    SDI_MARKERS.put("SM_TABLE", TableSDI.class);
    SDI_MARKERS.put("BGM_RULE", BusinessRuleSDI.class);
    SDI_MARKERS.put("BGM_TERM", BusinesssTermSDI.class);
    SDI_MARKERS.put("BGM_POLICY", BusinessPolicySDI.class);
    SDI_MARKERS.put("CUSTOM_OBJECT", CustomObjectSDI.class);
    SDI_MARKERS.put("MIND_MAP_MASTER", MindMapMasterSDI.class);
  }

  /**
   * Returns a new SDIMarker instance for the given object type.
   * 
   * @throws InvalidObjectTypeException if the object type is unknown or cannot be instantiated
   */

  public static SDIMarker getSDIType(String objectType) throws InvalidObjectTypeException {
    // A null objectType also finds nothing here, since HashMap accepts a null key, and ends in the
    // same exception.
    Class markerClass = SDI_MARKERS.get(objectType);
    if (markerClass == null) {
      throw new InvalidObjectTypeException("Invalid Object Type for SDI Bulk update.", null);
    }
    try {
      // Each registered class needs an accessible no-argument constructor; the cast expects it to
      // implement SDIMarker.
      return (SDIMarker) markerClass.newInstance();
    }
    catch (IllegalAccessException | InstantiationException e) {
      throw new InvalidObjectTypeException("Invalid Object Type for SDI Bulk update.", e);
    }
  }
}
