/*
 * Declares an abstract subclass of PermissionChecker with no members of its own.
 */
package app.accessibility;

import common.PermissionChecker;

public abstract class BaseRequestCallback extends PermissionChecker {
}
