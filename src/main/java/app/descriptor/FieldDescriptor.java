/*
 * Holds a field name together with at most one annotation per annotation type, looked up by that
 * type. Instances come from of, which carries no annotations, or from Builder, which gathers
 * annotations through addProperty and then freezes a copy in build. Equality and hash code cover
 * both the name and the annotation map.
 */
package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
  private final String name;
  
  private final Map properties;
  
  @Override
  public boolean equals(Object obj) {
    boolean result = true;
    if (this == obj)
      return true; 
    if (!(obj instanceof FieldDescriptor))
      return false; 
    FieldDescriptor fieldDescriptor = (FieldDescriptor)obj;
    // Descriptors are equal only when both names and annotation maps match, and the name must be
    // non-null or this throws.
    return (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) ? false : result;
  }
  
  @Override
  public int hashCode() {
    return this.name.hashCode() * 31 + this.properties.hashCode();
  }
  
  private FieldDescriptor(String name, Map<Class<?>, Annotation> properties) {
    this.name = name;
    this.properties = properties;
  }
  
  public static Builder builder(String name) {
    return new Builder(name);
  }
  
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }
  
  public String getName() {
    return this.name;
  }
  
  public Annotation getProperty(Class<?> propertyType) {
    // Returns null when no annotation of exactly that type was added.
    return (Annotation)this.properties.get(propertyType);
  }
  
  @Override
  public String toString() {
    return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
  }
  
  public static final class Builder {
    private final String name;
    
    private Map<Class<?>, Annotation> properties = null;
    
    Builder(String name) {
      this.name = name;
    }
    
    public FieldDescriptor build() {
      // Because build copies the map, later addProperty calls on this builder leave descriptors
      // already built unchanged. A builder with no properties gives the shared empty map.
      return new FieldDescriptor(this.name, (this.properties == null) ? 
          Collections.<Class<?>, Annotation>emptyMap() : 
          Collections.<Class<?>, Annotation>unmodifiableMap(new HashMap<Class<?>, Annotation>(this.properties)));
    }
    
    public Builder addProperty(Annotation annotation) {
      if (this.properties == null)
        this.properties = new HashMap<Class<?>, Annotation>(); 
      // A second annotation of the same type replaces the first.
      this.properties.put(annotation.annotationType(), annotation);
      return this;
    }
  }
}
