/*
 * Builds a sortable table with one row per gene and value columns taken from CSV data files, plus
 * a Display button that notifies registered listeners, which then read getSelectedGenes. The gene
 * list comes from setGeneList or, when a file is set, is replaced by reading that file in init.
 * The setters must be called before init, and the panel from getPanel stays empty until init runs.
 */
package org.caldanix.DAG.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.caldanix.DAG.changepoints.views.ChangeNotifier;

public class GeneTablePanel extends ChangeNotifier
{
	JPanel panel;
	
	public GeneTablePanel() {
		panel = new JPanel();;
	}
	
	public void init() throws Exception {
		// A gene-list file takes precedence over setGeneList; each line is one gene, and
		// duplicates collapse while first-seen order is kept.
		if (geneListFile != null) {
			BufferedReader reader = new BufferedReader(new FileReader(geneListFile));
			geneList = new LinkedHashSet<String>();
			for (String line=reader.readLine(); line!=null; line=reader.readLine()) {
				geneList.add(line);
			}
			reader.close();
		}
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		DefaultTableModel model = new DefaultTableModel();
		// Rows are created before any column exists; each later addColumn gives every existing row
		// a cell.
		model.setRowCount(geneList.size());
		table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		int column = 1;
		// first column is gene name
		model.addColumn("Gene");
		int row = 0;
		for (String gene : geneList) {
			model.setValueAt(gene, row, 0);
			row += 1;
		}
		// create a column for each data value
		for (int i=0;i<dataFiles.length;i++) {
			// read in the header line to get the column names
			BufferedReader reader = new BufferedReader(new FileReader(dataFiles[i]));
			HashMap<String, String[]> map = new HashMap<String,String[]>();
			int n;
			try {
			
			
			
			String line = reader.readLine();
			// header line
			String[] tokens = line.split(",");
			// The number of value columns in this file: the header "gene,a,b" gives n=2, adding
			// columns a and b.
			n = tokens.length - 1;
			for (int j=1;j<tokens.length;j++) {
				model.addColumn(String.format("%s", tokens[j]));
			}
			
			// read in the rest of the lines into a map
			line = reader.readLine();
			while (line != null) {
				tokens = line.split(",");
				// Rows are keyed by their first field, and a later row with the same key replaces
				// the earlier one.
				map.put(tokens[0], tokens);
				line = reader.readLine();
			}
			} finally {
				reader.close();
			}
			
			//prepare table
			row = 0;
			for (String gene : geneList) {
				String[] data = map.get(gene);
				// A gene missing from this file keeps empty cells in this file's columns.
				if (data!=null) {
					for (int k=0;k<n;k++) {
						model.setValueAt(data[k+1], row, column+k);
					}
				}
				row += 1;
			}
			
			// Moves to the next file's first column: after the gene column and a file with 2
			// values, the next file starts at column 3.
			column += n;
		}	
		
		if (dataFiles.length > 0) {
			TableRowSorter sorter = (TableRowSorter)(table.getRowSorter());
			// Numeric ordering applies only to model columns 2 to 5, as far as they exist. Other
			// columns keep the sorter's default ordering, and a non-numeric cell in these columns
			// makes parseDouble throw while sorting.
			for (int c=2; c<Math.min(6, model.getColumnCount()); c++) {
				sorter.setComparator(c, new Comparator() {
	
					@Override
					public int compare(Object o1, Object o2) {
						Double d1 = Double.parseDouble((String)o1);
						Double d2 = Double.parseDouble((String)o2);
						return d1.compareTo(d2);
					}
					
				});
			}
		}
		
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(table);
		panel.add(scroll);
		
		JButton button = new JButton("Display");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				notifyListeners();	
			}
		});
		panel.add(button);
	}
	
	public JPanel getPanel() {
		return panel;
	}
	
	public String[] getSelectedGenes() {
		int[] rows = table.getSelectedRows();
		String[] ret = new String[rows.length];
		for (int i=0;i<rows.length;i++) {
			// View rows are mapped to model rows because sorting reorders only the view.
			int row = table.convertRowIndexToModel(rows[i]);
			ret[i] = (String) table.getModel().getValueAt(row, 0);
		}
		return ret;
	}
	
	public void setGeneListFile(String file) throws Exception {
		geneListFile = file;
	}
	
	public void setDataFiles(Object o) {
		dataFiles = (File[])o;
	}
	
	public void setGeneList(Object o) {
		geneList = (Set<String>)o;
	}
	
	String geneListFile;
	File[] dataFiles = new File[0];
	Set<String> geneList;
	JTable table;
}
