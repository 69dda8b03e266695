/*
 * Tests DependentObjectHelper through Node, a minimal DependentObject whose dependency checks,
 * names and manifest writing delegate to the helper while its load, delete and owner hooks do
 * nothing. Model subclasses Node only so that a second class name appears. One test checks the
 * conflict and dependency searches and the complete name. The other writes the XML manifest, jars
 * it with RunScripts and reads it back.
 */
package anl.data.dependency;

import static org.junit.Assert.*;

import anl.data.database.RunScripts;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DependentObjectHelperTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static class Node implements DependentObject {
    final String name;
    final int id;
    /**
     * Holds only Nodes, since getXMLElement casts each entry to Node.
     */
    final ArrayList deps = new ArrayList();

    Node(String name, int id, Node... deps) {
      this.name = name;
      this.id = id;
      this.deps.addAll(Arrays.asList(deps));
    }

    public boolean conflictsWith(Object obj, ArrayList list) { return DependentObjectHelper.conflictsWith(this, obj, list); }
    public boolean dependsOn(Object obj, ArrayList list) { return DependentObjectHelper.dependsOn(this, obj, list); }
    public ArrayList getDependencies() { return deps; }
    public int getId() { return id; }
    public String getName() { return name; }
    public String getCompleteName() { return DependentObjectHelper.formCompleteName(this); }
    public String getTypeName() { return DependentObjectHelper.formShortClassName(this); }
    public Element getXMLElement() {
      Element e = new Element("dependency");
      e.setAttribute("type", getTypeName()).setAttribute("id", "" + id).setAttribute("name", name);
      // Each dependency becomes a nested element, so the manifest mirrors the dependency tree.
      for (Object d : deps) e.addContent(((Node) d).getXMLElement());
      return e;
    }
    public boolean writeDependenciesXML(String fileName) { return DependentObjectHelper.writeDependenciesXML(this, fileName); }
    public void setAsCurrentObject() { }
    public void setCurrentObjectToNull() { }
    public void unloadObject() { }
    public void loadObject() { }
    public void deleteObject() { }
    public void setCurrentOwner(String name) { }
    public String getCurrentOwner() { return null; }
    public void getDependencyDescription(ArrayList descriptions, String runModelName) { }
  }

  static class Model extends Node {
    Model(String name, int id, Node... deps) { super(name, id, deps); }
  }

  @Test
  public void findsConflictsAndDependenciesAlongThePath() {
    Node data1 = new Node("roads", 1);
    Node data2 = new Node("rails", 2);
    Model model = new Model("base", 7, data1);
    ArrayList path = new ArrayList();
    // model depends on data1 but not on data2, and the test expects a conflict with the path
    // filled from data1 up to model.
    assertTrue(model.conflictsWith(data2, path));
    assertEquals(List.of(data1, model), path);
    assertFalse(model.conflictsWith(model, new ArrayList()));
    // With no dependencies of its own, data1 reports no conflict with model.
    assertFalse(data1.conflictsWith(model, new ArrayList()));
    assertTrue(model.dependsOn(data1, new ArrayList()));
    assertFalse(data1.dependsOn(model, new ArrayList()));
    // The complete name joins the short class name, outer class included, with the name and the
    // id, separated by colons.
    assertEquals("DependentObjectHelperTest$Model:base:7", model.getCompleteName());
  }

  @Test
  public void writesTheManifestAndReadsItBackFromTheJar() throws Exception {
    // Ends in a separator because jarFiles takes the directory and the file names inside it
    // separately.
    String dir = tmp.getRoot().getPath() + File.separator;
    Model model = new Model("base", 7, new Node("roads", 1));
    assertTrue(model.writeDependenciesXML(dir + "export.xml"));
    assertTrue(RunScripts.jarFiles(dir, "scen.jar", new ArrayList(List.of("export.xml"))));
    // The first element read back is the manifest's root element.
    ArrayList read = RunScripts.getXMLDependencies(dir + "scen.jar");
    Element root = (Element) read.get(0);
    assertEquals("base", DependentObjectHelper.getAttributeValue(root, "name"));
    assertEquals("7", DependentObjectHelper.getAttributeValue(root, "id"));
    assertEquals("roads", ((Element) root.getChildren().get(0)).getAttributeValue("name"));
    // Asking the jar for an entry it lacks gives null.
    assertNull(DependentObjectHelper.readDependenciesXML(dir + "scen.jar", "other.xml"));
  }
}
