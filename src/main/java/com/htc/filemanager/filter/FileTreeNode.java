/*
 * Node of a file tree holding a name, its FileItem and children in a TreeMap, which keeps them
 * sorted by key.
 */
package com.htc.filemanager.filter;

import com.htc.filemanager.model.FileItem;

import java.util.TreeMap;

class FileTreeNode {
	
	public String name = null;
	public FileItem file = null;
	
	public TreeMap children = new TreeMap();
	
	public FileTreeNode(String name, FileItem file) {
		this.name = name;
		this.file = file;
	}
}
