// Stand-in for Fabric Loader: applies @Accessor and @Inject mixins to a class with java.lang.classfile.
package net.fabricmc.loader.impl.launch.knot;

import java.lang.classfile.Annotation;
import java.lang.classfile.AnnotationElement;
import java.lang.classfile.AnnotationValue;
import java.lang.classfile.AttributedElement;
import java.lang.classfile.Attributes;
import java.lang.classfile.ClassElement;
import java.lang.classfile.ClassFile;
import java.lang.classfile.ClassModel;
import java.lang.classfile.ClassTransform;
import java.lang.classfile.ClassBuilder;
import java.lang.classfile.CodeBuilder;
import java.lang.classfile.CodeElement;
import java.lang.classfile.CodeTransform;
import java.lang.classfile.FieldModel;
import java.lang.classfile.Interfaces;
import java.lang.classfile.MethodModel;
import java.lang.classfile.MethodTransform;
import java.lang.classfile.Opcode;
import java.lang.classfile.TypeKind;
import java.lang.classfile.instruction.ReturnInstruction;
import java.lang.constant.ClassDesc;
import java.lang.constant.ConstantDescs;
import java.lang.constant.MethodTypeDesc;
import java.lang.reflect.AccessFlag;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Mixins {
    private static final ClassDesc CALLBACK_INFO = ClassDesc.of("org.spongepowered.asm.mixin.injection.callback.CallbackInfo");

    private record Injection(MethodModel handler, String copyName, String method, boolean tail, boolean cancellable) {
    }

    private Mixins() {
    }

    static List<String> targets(ClassModel mixin) {
        List<String> targets = new ArrayList<>();
        Map<String, AnnotationValue> annotation = annotation(mixin, "Lorg/spongepowered/asm/mixin/Mixin;");
        if (annotation == null) throw new IllegalStateException(mixin.thisClass().asInternalName() + " has no @Mixin");
        for (AnnotationValue v : values(annotation.get("value"))) {
            targets.add(((AnnotationValue.OfClass) v).classSymbol().descriptorString().replaceAll("^L|;$", ""));
        }
        return targets;
    }

    static byte[] apply(ClassFile classFile, ClassModel target, List<ClassModel> mixins) {
        ClassDesc self = target.thisClass().asSymbol();
        List<ClassDesc> interfaces = new ArrayList<>(target.interfaces().stream().map(i -> i.asSymbol()).toList());
        List<MethodModel> accessors = new ArrayList<>();
        List<Injection> injections = new ArrayList<>();
        for (ClassModel mixin : mixins) {
            if (mixin.flags().has(AccessFlag.INTERFACE)) interfaces.add(mixin.thisClass().asSymbol());
            for (MethodModel m : mixin.methods()) {
                if (annotation(m, "Lorg/spongepowered/asm/mixin/gen/Accessor;") != null) accessors.add(m);
                Map<String, AnnotationValue> inject = annotation(m, "Lorg/spongepowered/asm/mixin/injection/Inject;");
                if (inject == null) continue;
                Annotation at = ((AnnotationValue.OfAnnotation) values(inject.get("at")).getFirst()).annotation();
                String point = string(at.elements().getFirst().value());
                AnnotationValue cancellable = inject.get("cancellable");
                for (AnnotationValue method : values(inject.get("method"))) {
                    injections.add(new Injection(m, "handler$" + injections.size() + "$" + m.methodName().stringValue(),
                            string(method), point.equals("TAIL"), cancellable != null && ((AnnotationValue.OfBoolean) cancellable).booleanValue()));
                }
            }
        }
        return classFile.transformClass(target, new ClassTransform() {
            @Override
            public void accept(ClassBuilder cb, ClassElement e) {
                if (e instanceof Interfaces) return;
                if (e instanceof MethodModel m && m.code().isPresent()) {
                    // Selectors are compared with the bare method name, so a selector with a
                    // descriptor matches nothing here and every overload of a name is injected;
                    // Mixin parses the descriptor.
                    List<Injection> here = injections.stream().filter(i -> m.methodName().equalsString(i.method)).toList();
                    if (!here.isEmpty()) {
                        cb.transformMethod(m, MethodTransform.transformingCode(inject(self, m, here)));
                        return;
                    }
                }
                cb.with(e);
            }

            @Override
            public void atEnd(ClassBuilder cb) {
                cb.withInterfaceSymbols(interfaces);
                for (MethodModel accessor : accessors) {
                    String field = string(annotation(accessor, "Lorg/spongepowered/asm/mixin/gen/Accessor;").get("value"));
                    FieldModel f = target.fields().stream().filter(x -> x.fieldName().equalsString(field)).findFirst()
                            .orElseThrow(() -> new IllegalStateException("No field " + field + " in " + self.displayName()));
                    // Always builds a getter of the field named in value; Mixin also makes setters
                    // for one-argument accessors and infers the field from a getX or setX name
                    // when value is absent.
                    cb.withMethodBody(accessor.methodName().stringValue(), accessor.methodTypeSymbol(), ClassFile.ACC_PUBLIC,
                            code -> code.aload(0).getfield(self, field, f.fieldTypeSymbol()).return_(TypeKind.from(f.fieldTypeSymbol())));
                }
                for (Injection i : injections) {
                    cb.withMethod(i.copyName, i.handler.methodTypeSymbol(), i.handler.flags().flagsMask(), mb -> i.handler.forEach(mb::with));
                }
            }
        });
    }

    // Calls the handler with this, the target's arguments and a new CallbackInfo; a cancelled cancellable call returns.
    private static CodeTransform inject(ClassDesc self, MethodModel target, List<Injection> injections) {
        MethodTypeDesc type = target.methodTypeSymbol();
        return new CodeTransform() {
            @Override
            public void atStart(CodeBuilder b) {
                for (Injection i : injections) {
                    // Every injection point other than TAIL, RETURN included, is placed at the
                    // method start here, while Mixin puts each point at its own place.
                    if (!i.tail) call(b, i);
                }
            }

            @Override
            public void accept(CodeBuilder b, CodeElement e) {
                if (e instanceof ReturnInstruction) {
                    for (Injection i : injections) {
                        if (i.tail) call(b, i);
                    }
                }
                b.with(e);
            }

            private void call(CodeBuilder b, Injection i) {
                int ci = b.allocateLocal(TypeKind.REFERENCE);
                // Always a CallbackInfo, even when the target returns a value; Mixin passes a
                // CallbackInfoReturnable to handlers of non-void targets.
                b.new_(CALLBACK_INFO).dup().ldc(target.methodName().stringValue()).loadConstant(i.cancellable ? 1 : 0)
                        .invokespecial(CALLBACK_INFO, ConstantDescs.INIT_NAME, MethodTypeDesc.of(ConstantDescs.CD_void, ConstantDescs.CD_String, ConstantDescs.CD_boolean))
                        .astore(ci);
                b.aload(0);
                for (int p = 0; p < type.parameterCount(); p++) b.loadLocal(TypeKind.from(type.parameterType(p)), b.parameterSlot(p));
                b.aload(ci).invokespecial(self, i.copyName, i.handler.methodTypeSymbol());
                if (i.cancellable && !i.tail && type.returnType().equals(ConstantDescs.CD_void)) {
                    b.aload(ci).invokevirtual(CALLBACK_INFO, "isCancelled", MethodTypeDesc.of(ConstantDescs.CD_boolean));
                    b.ifThen(Opcode.IFNE, CodeBuilder::return_);
                }
            }
        };
    }

    private static Map<String, AnnotationValue> annotation(AttributedElement element, String descriptor) {
        List<Annotation> all = new ArrayList<>();
        element.findAttribute(Attributes.runtimeVisibleAnnotations()).ifPresent(a -> all.addAll(a.annotations()));
        element.findAttribute(Attributes.runtimeInvisibleAnnotations()).ifPresent(a -> all.addAll(a.annotations()));
        for (Annotation a : all) {
            if (a.className().equalsString(descriptor)) {
                Map<String, AnnotationValue> values = new HashMap<>();
                for (AnnotationElement ae : a.elements()) values.put(ae.name().stringValue(), ae.value());
                return values;
            }
        }
        return null;
    }

    private static List<AnnotationValue> values(AnnotationValue v) {
        return v instanceof AnnotationValue.OfArray array ? array.values() : List.of(v);
    }

    private static String string(AnnotationValue v) {
        return ((AnnotationValue.OfString) values(v).getFirst()).stringValue();
    }
}
