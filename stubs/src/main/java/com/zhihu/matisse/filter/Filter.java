// Stand-in for the Matisse media picker library (com.zhihu.matisse), written for this project.
package com.zhihu.matisse.filter;

/**
 * Base class for selection filters. The platform picker used by this stand-in cannot apply
 * filters, so subclasses are only collected by SelectionCreator.addFilter.
 */
public abstract class Filter {
}
