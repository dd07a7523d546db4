// Stand-in for osmdroid's ResourceProxy (only handed on here).
package org.osmdroid;

public interface ResourceProxy {
}
