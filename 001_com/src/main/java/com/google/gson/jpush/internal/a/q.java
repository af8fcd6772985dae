/*
 * Builds reflection-based adapters for object types. create gets an object constructor for the
 * requested type and pairs it with a name-to-field map that getBoundFields collects by walking the
 * class and its superclasses up to Object. A field is kept if the Excluder admits it for
 * serialization or deserialization. Each kept field is made accessible, has its generic type
 * resolved against the concrete subtype, and is registered under its primary name and any
 * alternates. getFieldAdapter picks a field's adapter, preferring a JsonAdapter annotation over
 * the Gson context.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 反射类型适配工厂
 */
public final class q implements TypeAdapterFactory {
    /**
     * Text placed between the declared type and the clashing name in the duplicate-field exception
     * message built by getBoundFields.
     */
    private static final String ERROR_TEXT;
    static {
        // 解码字符串
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        if (length > i) {
            do {
                int pos = i;
                char[] buffer = chars;
                while (true) {
                    char ch = buffer[i];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 37;
                            break;
                        case 1:
                            key = 33;
                            break;
                        case 2:
                            key = 54;
                            break;
                        case 3:
                            key = 96;
                            break;
                        default:
                            key = 53;
                            break;
                    }
                    buffer[i] = (char) (key ^ ch);
                    i = pos + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    pos = i;
                    i = length;
                }
            } while (length > i);
        }
        ERROR_TEXT = new String(chars).intern();
    }

    /**
     * Package-private rather than private because the static getFieldAdapter reads it through the
     * factory instance it is given.
     */
    final ConstructorConstructor constructorConstructor;
    /**
     * Used only for fields without a SerializedName annotation.
     */
    private final FieldNamingStrategy fieldNamingPolicy;
    /**
     * Consulted twice per field, once for each direction, so a field can be included for one
     * direction only.
     */
    private final Excluder excluder;

    /**
     * @param constructorConstructor 用于获取类型对应的构造器
     * @param fieldNamingPolicy      字段名称策略，用于把 java 字段映射到序列化名称
     * @param excluder               字段排除器
     */
    public q(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
             Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * 获取字段的类型适配器，优先使用字段注解上指定的适配器
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    static TypeAdapter getFieldAdapter(q factory, Gson context, Field field, TypeToken fieldType) {
        // 获取字段上的适配器注解
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter adapter;
        // An annotation alone is not enough: if the annotation-based lookup returns null, the code
        // falls through to the Gson context as if there were no annotation.
        if (annotation != null) {
            adapter = g.getTypeAdapter(factory.constructorConstructor, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        // 没有注解指定的适配器时，由 context 提供
        adapter = context.getAdapter(fieldType);
        return adapter;
    }

    /**
     * 获取字段名称
     */
    private List<String> getFieldNames(Field f) {

        // 获取字段名称策略
        FieldNamingStrategy fieldNamingPolicy = this.fieldNamingPolicy;
        // 获取字段上的注解
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        // json字段名
        List<String> arrayList = new LinkedList<>();
        // 如果字段无注解，则采用字段名称策略
        if (annotation == null) {
            // Without the annotation the list holds exactly one name, so the field has no
            // alternates.
            String translateName = fieldNamingPolicy.translateName(f);
            arrayList.add(translateName);
        } else {
            // 注解上指定的名称
            String value = annotation.value();
            // 注解上指定的别名
            String[] alternate = annotation.alternate();
            // The primary name always comes first; getBoundFields relies on index 0 being the only
            // name used for serialization.
            arrayList.add(value);
            for (String str : alternate) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }

    /**
     * 获取类及其父类中的属性列表
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    private Map<String, t> getBoundFields(Gson context, TypeToken<?> type, Class<?> objCls) {

        // 需要返回的 字段列表
        Map<String, t> map = new LinkedHashMap<>();

        // 如果不是接口
        if (!objCls.isInterface()) {
            // 声明的类型
            Type declaredType = type.getType();
            // 当前类型
            TypeToken current = type;
            // 当前类
            Class<?> raw = objCls;
            // Subclass fields are visited before superclass fields, so a superclass field whose
            // name is already taken triggers the duplicate check below; interfaces skip the walk
            // and yield an empty map.
            while (raw != Object.class) {
                Field[] declaredFields = raw.getDeclaredFields();
                for (Field field : declaredFields) {
                    // 字段是否参与序列化 / 反序列化
                    boolean serialize = includeField(field, true);
                    // A field rejected for both directions is skipped entirely and never made
                    // accessible.
                    boolean deserialize = includeField(field, false);
                    if (serialize || deserialize) {
                        // 设置访问权限
                        field.setAccessible(true);

                        // 解析字段的实际类型
                        Type fieldType = $Gson$Types.resolve(current.getType(), raw, field.getGenericType());

                        // 获取字段名称
                        List<String> fieldNames = getFieldNames(field);
                        // 第一个被覆盖的同名字段
                        t previous = null;
                        // previous ends up holding the first entry displaced by any of this
                        // field's names. For example, with names ["id", "uid"] where only "uid"
                        // was already mapped, the "id" put returns null, the "uid" put returns the
                        // old entry, and previous keeps it.
                        int i = 0;
                        while (i < fieldNames.size()) {
                            String name = fieldNames.get(i);
                            // 别名只用于反序列化
                            if (i != 0) {
                                // Alternate names are registered for deserialization only. The
                                // flag stays false for the rest of this field's names.
                                serialize = false;
                            }
                            // 处理属性类型
                            TypeToken typeToken = TypeToken.get(fieldType);
                            // The same resolved type is used for every name of the field.
                            boolean isPrimitive = Primitives.isPrimitive(typeToken.getRawType());
                            // 放入返回的属性字段列表中，并记录被覆盖的字段
                            t replaced = map.put(name, new r(this, name, serialize, deserialize, context, field,
                                    typeToken, isPrimitive));
                            if (previous != null) {
                                replaced = previous;
                            }
                            i++;
                            previous = replaced;
                        }
                        // Any clash, between a subclass and superclass field or among one field's
                        // own names, aborts adapter creation instead of silently keeping the later
                        // field.
                        if (previous != null) {
                            throw new IllegalArgumentException(
                                    declaredType + ERROR_TEXT + previous.name);
                        }
                    }
                }
                // 设置父类
                current = TypeToken.get($Gson$Types.resolve(current
                        .getType(), raw, raw.getGenericSuperclass()));
                // The superclass is resolved against the current resolved type, so type variables
                // bound by a subclass carry into inherited field types.
                raw = current
                        .getRawType();
            }
        }
        return map;
    }

    /**
     * 检查字段是否可以序列化或反序列化
     */
    private boolean includeField(Field field, boolean serialize) {
        Excluder excluder = this.excluder;
        // The field's declared type is checked before the field itself; either exclusion drops the
        // field for that direction.
        if (excluder.excludeClass(field.getType(), serialize)) {
            return false;
        }

        if (excluder.excludeField(field, serialize)) {
            return false;
        }

        return true;
    }

    /**
     * Entry point called by Gson when it looks up an adapter for a type.
     */
    @Override
    @SuppressWarnings({"unchecked","rawtypes"})
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // 当前类型
        Class<? super T> raw = type.getRawType();

        // 只处理 object 层次结构，即 非基础类型
        if (!Object.class.isAssignableFrom(raw)) {
            // Returning null lets Gson try other factories for primitive types, which are not
            // Object subtypes.
            return null;
        }

        // 获取类型对应的构造方法.
        ObjectConstructor constructor = this.constructorConstructor.get(type);

        // 由构造器和属性字段列表创建适配器
        return new s(constructor, getBoundFields(gson, type, raw));
    }
}
