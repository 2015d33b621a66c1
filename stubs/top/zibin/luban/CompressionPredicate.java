/*
 * Stand-in for Luban (top.zibin.luban): decides by its path whether a picture is compressed;
 * pictures it rejects are handed back as they are.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
