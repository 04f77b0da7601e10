/*
 * A top-level graph with a name and with lists of filters applied before and after layout. It
 * loads and saves by file name, by stream, or by workspace file with a progress monitor. Every
 * load and save reports failure as DataIOException, and setPreLayoutFilter and
 * clearPreLayoutFilter work on the pre-layout side.
 */
package de.landalia.ui;

import de.landalia.ui.filter.Filter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

import prefuse.data.io.DataIOException;

public interface RootGraph extends Graph  {
	public void setPreLayoutFilter(Filter f);
	public void clearPreLayoutFilter();
	
	public List<Filter> getPostLayoutFilterList();
	public List<Filter> getPreLayoutFilterList();
	
	public String getName();
	public void setName(String name);
	
	public void loadGraph(String filename) throws DataIOException;
	public void loadGraph(InputStream is) throws DataIOException;
	public void loadGraph(IFile ifile,IProgressMonitor monitor) throws DataIOException;
	public void saveGraph(String filename) throws DataIOException;
	public void saveGraph(OutputStream os) throws DataIOException;
	public void saveGraph(IFile ifile, IProgressMonitor monitor) throws DataIOException;

}
